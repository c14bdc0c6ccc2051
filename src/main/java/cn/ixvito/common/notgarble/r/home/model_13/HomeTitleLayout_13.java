/*
 * A compound view that inflates six title cells, renumbers their ids to 0-5 and forwards every tap
 * to one OnSelectedListener. setData pads the caller's list to six beans, adjusts visibility for
 * four or five real entries, and then calls setContent. setContent writes each cell's title, text
 * color and background from the matching bean.
 */
package cn.ixvito.common.notgarble.r.home.model_13;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.HomeHScrollViewBean;

import java.util.List;

/**
 * 第二分区
 */
public class HomeTitleLayout_13 extends LinearLayout implements OnClickListener {
	private TextView mTitleTV_01;
	private TextView mTitleTV_02;
	private TextView mTitleTV_03;
	private TextView mTitleTV_04;
	private TextView mTitleTV_05;
	private TextView mTitleTV_06;
	private LinearLayout mLinearLayout_3;

	/**
	 * Stays null until setOnSelectedListener is called; taps made before then are dropped.
	 */
	private OnSelectedListener listener;

	public HomeTitleLayout_13(Context context) {
		super(context);
		init(context);
	}

	public HomeTitleLayout_13(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this view as the root attaches the children here, so the findViewById
		// lookups that follow can find them.
		View.inflate(context, R.layout.hometitlelayout_13, this);
		mTitleTV_01 = (TextView) findViewById(R.id.home_title_01);
		mTitleTV_02 = (TextView) findViewById(R.id.home_title_02);
		mTitleTV_03 = (TextView) findViewById(R.id.home_title_03);
		mTitleTV_04 = (TextView) findViewById(R.id.home_title_04);
		mTitleTV_05 = (TextView) findViewById(R.id.home_title_05);
		mTitleTV_06 = (TextView) findViewById(R.id.home_title_06);
		mLinearLayout_3 = (LinearLayout) findViewById(R.id.layout_3);
		setListener();
		// setViewId overwrites the layout ids, so every lookup by R.id.home_title_xx has to happen
		// before this call.
		setViewId();
	}

	private void setContent(List<HomeHScrollViewBean> hscv) {
		// A null title falls back to empty text, a null text color to white and a null background
		// to black. Non-null colors go through Color.parseColor, which throws
		// IllegalArgumentException on strings such as "red1" that it cannot parse.
		int fontcolorWhite=0xFFFFFFFF;
		int fontblack=0xFF000000;
		// Reads indexes 0-5, so the list needs at least six beans; setData guarantees this.
		mTitleTV_01.setText(hscv.get(0).title == null ? ""
				: hscv.get(0).title);
		mTitleTV_02.setText(hscv.get(1).title == null ? ""
				: hscv.get(1).title);
		mTitleTV_03.setText(hscv.get(2).title == null ? ""
				: hscv.get(2).title);
		mTitleTV_04.setText(hscv.get(3).title == null ? ""
				: hscv.get(3).title);
		mTitleTV_05.setText(hscv.get(4).title == null ? ""
				: hscv.get(4).title);
		mTitleTV_06.setText(hscv.get(5).title == null ? ""
				: hscv.get(5).title);
		mTitleTV_01.setTextColor(hscv.get(0).fontcolor == null ? fontcolorWhite
				: Color.parseColor(hscv.get(0).fontcolor));
		mTitleTV_02.setTextColor(hscv.get(1).fontcolor == null ? fontcolorWhite
				: Color.parseColor(hscv.get(1).fontcolor));
		mTitleTV_03.setTextColor(hscv.get(2).fontcolor == null ? fontcolorWhite
				: Color.parseColor(hscv.get(2).fontcolor));
		mTitleTV_04.setTextColor(hscv.get(3).fontcolor == null ? fontcolorWhite
				: Color.parseColor(hscv.get(3).fontcolor));
		mTitleTV_05.setTextColor(hscv.get(4).fontcolor == null ? fontcolorWhite
				: Color.parseColor(hscv.get(4).fontcolor));
		mTitleTV_06.setTextColor(hscv.get(5).fontcolor == null ? fontcolorWhite
				: Color.parseColor(hscv.get(5).fontcolor));
		mTitleTV_01.setBackgroundColor(hscv.get(0).bgcolor == null ? fontblack
				: Color.parseColor(hscv.get(0).bgcolor));
		mTitleTV_02.setBackgroundColor(hscv.get(1).bgcolor == null ? fontblack
				: Color.parseColor(hscv.get(1).bgcolor));
		mTitleTV_03.setBackgroundColor(hscv.get(2).bgcolor == null ? fontblack
				: Color.parseColor(hscv.get(2).bgcolor));
		mTitleTV_04.setBackgroundColor(hscv.get(3).bgcolor == null ? fontblack
				: Color.parseColor(hscv.get(3).bgcolor));
		mTitleTV_05.setBackgroundColor(hscv.get(4).bgcolor == null ? fontblack
				: Color.parseColor(hscv.get(4).bgcolor));
		mTitleTV_06.setBackgroundColor(hscv.get(5).bgcolor == null ? fontblack
				: Color.parseColor(hscv.get(5).bgcolor));
	}

	/**监听按钮点击 */
	private void setListener() {
		mTitleTV_01.setOnClickListener(this);
		mTitleTV_02.setOnClickListener(this);
		mTitleTV_03.setOnClickListener(this);
		mTitleTV_04.setOnClickListener(this);
		mTitleTV_05.setOnClickListener(this);
		mTitleTV_06.setOnClickListener(this);
	}

	/**控件id */
	private void setViewId() {
		// These ids are the cell positions that onSelected in HomeActivity_13 compares against
		// mMaxCount.
		mTitleTV_01.setId(0);
		mTitleTV_02.setId(1);
		mTitleTV_03.setId(2);
		mTitleTV_04.setId(3);
		mTitleTV_05.setId(4);
		mTitleTV_06.setId(5);
	}

	@Override
	public void onClick(View v) {
		if (null != listener) {
			listener.onSelected(v);
		}
	}

	/**外部传递数据 */
	public void setData(List<HomeHScrollViewBean> list) {
		// The size is read before padding, so visibility follows the caller's real count. Example:
		// with 4 beans, two no-arg beans are added and layout_3 is hidden. With 5 beans, one is
		// added and the sixth cell becomes invisible but keeps its space. Padding adds the beans
		// to the caller's own list.
		int size = list.size();
		for (int i = 0; i < 6 - size; i++) {
			list.add(new HomeHScrollViewBean());
		}
		// Counts other than 4 or 5 leave visibility as it is.
		if (size == 4) {
			mLinearLayout_3.setVisibility(View.GONE);
		} else if (size == 5) {
			mTitleTV_06.setVisibility(View.INVISIBLE);
		}
		setContent(list);
	}

	/**设置监听事件 */
	public void setOnSelectedListener(OnSelectedListener listener) {
		this.listener = listener;
	}


	/** Told which title was tapped: the view's id is its position (0-5). */
	public interface OnSelectedListener {
		void onSelected(View v);
	}
}
