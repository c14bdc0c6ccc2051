/*
 * Draws a LinearLayout of eight title cells and three divider views inflated from
 * home_title_layout_12, and reports taps to one OnSelectedListener. Construction inflates the
 * layout, caches every view, attaches the click listener, then renumbers the cells 0 to 7. setData
 * pads the incoming list to eight beans, hides cells beyond the real count, then fills in text and
 * colors. A listener receives the tapped view and can read its cell index from getId.
 */
package cn.ixvito.common.notgarble.r.home.model_12;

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

public class HomeTitleLayout_12 extends LinearLayout implements
		OnClickListener {

	private TextView mTitleTV_01;
	private TextView mTitleTV_02;
	private TextView mTitleTV_03;
	private TextView mTitleTV_04;
	private TextView mTitleTV_05;
	private TextView mTitleTV_06;
	private TextView mTitleTV_07;
	private TextView mTitleTV_08;

	/**
	 * Divider views that setData hides together with the trailing cells.
	 */
	private View mlineView4;
	private View mlineView5;
	private View mlineView6;

	protected Context context;

	/**
	 * The single receiver for taps; it stays null until setOnSelectedListener is called, and until
	 * then taps are ignored.
	 */
	private HomeTitleLayout_12.OnSelectedListener listener;

	public HomeTitleLayout_12(Context context) {
		super(context);
		init(context);
	}

	public HomeTitleLayout_12(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Cells are cached by their layout ids before setViewId overwrites those ids. After that,
	 * findViewById with the layout ids no longer finds them, so this order must stay.
	 */
	private void init(Context context) {
		this.context = context;
		View.inflate(context, R.layout.home_title_layout_12, this);

		mTitleTV_01 = (TextView) findViewById(R.id.title_13_tv1);
		mTitleTV_02 = (TextView) findViewById(R.id.title_13_tv2);
		mTitleTV_03 = (TextView) findViewById(R.id.title_13_tv3);
		mTitleTV_04 = (TextView) findViewById(R.id.title_13_tv4);
		mTitleTV_05 = (TextView) findViewById(R.id.title_13_tv5);
		mTitleTV_06 = (TextView) findViewById(R.id.title_13_tv6);
		mTitleTV_07 = (TextView) findViewById(R.id.title_13_tv7);
		mTitleTV_08 = (TextView) findViewById(R.id.title_13_tv8);

		mlineView4 = findViewById(R.id.mlineView4);
		mlineView5 = findViewById(R.id.mlineView5);
		mlineView6 = findViewById(R.id.mlineView6);

		setListener();
		setViewId();
	}

	/**
	 * Reads indexes 0 to 7, so data must hold at least eight beans, which setData guarantees. A
	 * null value falls back to an empty title, white text or a black background. Non-null colors
	 * go through Color.parseColor, which throws on a string it cannot parse.
	 */
	private void setContent(List<HomeHScrollViewBean> data) {
		mTitleTV_01.setText(data.get(0).title == null ? "" : data.get(0).title);
		mTitleTV_02.setText(data.get(1).title == null ? "" : data.get(1).title);
		mTitleTV_03.setText(data.get(2).title == null ? "" : data.get(2).title);
		mTitleTV_04.setText(data.get(3).title == null ? "" : data.get(3).title);
		mTitleTV_05.setText(data.get(4).title == null ? "" : data.get(4).title);
		mTitleTV_06.setText(data.get(5).title == null ? "" : data.get(5).title);
		mTitleTV_07.setText(data.get(6).title == null ? "" : data.get(6).title);
		mTitleTV_08.setText(data.get(7).title == null ? "" : data.get(7).title);

		mTitleTV_01.setTextColor(data.get(0).fontcolor == null ? Color.WHITE : Color.parseColor(data.get(0).fontcolor));
		mTitleTV_02.setTextColor(data.get(1).fontcolor == null ? Color.WHITE : Color.parseColor(data.get(1).fontcolor));
		mTitleTV_03.setTextColor(data.get(2).fontcolor == null ? Color.WHITE : Color.parseColor(data.get(2).fontcolor));
		mTitleTV_04.setTextColor(data.get(3).fontcolor == null ? Color.WHITE : Color.parseColor(data.get(3).fontcolor));
		mTitleTV_05.setTextColor(data.get(4).fontcolor == null ? Color.WHITE : Color.parseColor(data.get(4).fontcolor));
		mTitleTV_06.setTextColor(data.get(5).fontcolor == null ? Color.WHITE : Color.parseColor(data.get(5).fontcolor));
		mTitleTV_07.setTextColor(data.get(6).fontcolor == null ? Color.WHITE : Color.parseColor(data.get(6).fontcolor));
		mTitleTV_08.setTextColor(data.get(7).fontcolor == null ? Color.WHITE : Color.parseColor(data.get(7).fontcolor));
		
		mTitleTV_01.setBackgroundColor(data.get(0).bgcolor == null ? Color.BLACK : Color.parseColor(data.get(0).bgcolor));
		mTitleTV_02.setBackgroundColor(data.get(1).bgcolor == null ? Color.BLACK : Color.parseColor(data.get(1).bgcolor));
		mTitleTV_03.setBackgroundColor(data.get(2).bgcolor == null ? Color.BLACK : Color.parseColor(data.get(2).bgcolor));
		mTitleTV_04.setBackgroundColor(data.get(3).bgcolor == null ? Color.BLACK : Color.parseColor(data.get(3).bgcolor));
		mTitleTV_05.setBackgroundColor(data.get(4).bgcolor == null ? Color.BLACK : Color.parseColor(data.get(4).bgcolor));
		mTitleTV_06.setBackgroundColor(data.get(5).bgcolor == null ? Color.BLACK : Color.parseColor(data.get(5).bgcolor));
		mTitleTV_07.setBackgroundColor(data.get(6).bgcolor == null ? Color.BLACK : Color.parseColor(data.get(6).bgcolor));
		mTitleTV_08.setBackgroundColor(data.get(7).bgcolor == null ? Color.BLACK : Color.parseColor(data.get(7).bgcolor));

	}

	private void setListener() {
		mTitleTV_01.setOnClickListener(this);
		mTitleTV_02.setOnClickListener(this);
		mTitleTV_03.setOnClickListener(this);
		mTitleTV_04.setOnClickListener(this);
		mTitleTV_05.setOnClickListener(this);
		mTitleTV_06.setOnClickListener(this);
		mTitleTV_07.setOnClickListener(this);
		mTitleTV_08.setOnClickListener(this);
	}

	/**
	 * Ids 0 to 7 follow the cell order, and they are what the owning activity matches in
	 * onSelected.
	 */
	private void setViewId() {
		mTitleTV_01.setId(0);
		mTitleTV_02.setId(1);
		mTitleTV_03.setId(2);
		mTitleTV_04.setId(3);
		mTitleTV_05.setId(4);
		mTitleTV_06.setId(5);
		mTitleTV_07.setId(6);
		mTitleTV_08.setId(7);
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onSelected(v);
	}

	public void setData(List<HomeHScrollViewBean> data) {
		// length is read before padding, so the loop adds exactly 8 - length beans; 5 entries get
		// 3 empty beans. Beans are appended to the caller's list. A list longer than eight gets no
		// padding, and only its first eight entries are shown.
		int length = data.size();
		// 待如果集合数量不够，补齐，否则下面方法会出错。
		for (int i = 0; i < 8 - length; i++) {
			HomeHScrollViewBean bean = new HomeHScrollViewBean();
			data.add(bean);
		}

		// 根据传入的标题数量，相应的去除多余的标题控件。
		if (length == 5) {
			// Five entries hide cells 6 to 8 and all three dividers, six hide cells 7 and 8 with
			// the last two dividers, and seven hide cell 8 and the last divider. Any other count,
			// including fewer than five, hides nothing, so padded empty cells stay visible. No
			// later call shows a hidden cell again.
			mTitleTV_06.setVisibility(View.GONE);
			mTitleTV_07.setVisibility(View.GONE);
			mTitleTV_08.setVisibility(View.GONE);
			mlineView4.setVisibility(View.GONE);
			mlineView5.setVisibility(View.GONE);
			mlineView6.setVisibility(View.GONE);
		} else if (length == 6) {
			mTitleTV_07.setVisibility(View.GONE);
			mTitleTV_08.setVisibility(View.GONE);
			mlineView5.setVisibility(View.GONE);
			mlineView6.setVisibility(View.GONE);
		} else if (length == 7) {
			mTitleTV_08.setVisibility(View.GONE);
			mlineView6.setVisibility(View.GONE);
		}
		// Content is applied after visibility, so hidden cells still receive the padded empty
		// values.
		setContent(data);
	}

	public void setOnSelectedListener(
			HomeTitleLayout_12.OnSelectedListener selectedListener) {
		listener = selectedListener;
	}

	/**
	 * Callback that receives the tapped cell view, whose id is its index from 0 to 7.
	 */
	public static interface OnSelectedListener {
		public void onSelected(View v);
	}

}
