/*
 * Loads one car-look record for the uuid passed in the intent and shows the pictures of one of its
 * product looks in a ViewPager, with an "n/total" counter and an empty view when that look has no
 * pictures. request posts the uuid, and onSuccess hands a successful CarLook to setData, which
 * shows look 0 and fills the horizontal tab strip. Tapping the header swaps it for the tab strip,
 * and updateView either closes the strip again or rebuilds the pager for another look. posi and
 * postionList carry state between these calls, and the current pager adapter is kept so the back
 * key can first close a picture popup.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.adapter.SpecialLookCarAdapter;
import cn.ixvito.common.notgarble.r.adapter.SpecialSortAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.fragment.LookByCarFragment;
import cn.ixvito.common.notgarble.r.widget.MyPopupWindow;
import cn.ixvito.common.notgarble.r.widget.synsc.MyHorizontalScrollView;
import cn.ixvito.common.notgarble.unr.bean.CarLook;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能介绍: 车型欣赏Activity
 */
public class SpecialLookCarActivity extends BaseHttpTitleActivity {
	/** The uuid. */
	private String uuid;
	/**
	 * Index of the look currently shown in the pager; updateView compares a tapped position
	 * against it.
	 */
	private int posi;
	public static  final String UUID="uuid";
	private String title;
	public static final String TITLE="title";
	private CarLook info;
	/** The car view page. */
	private ViewPager carViewPage;// 车型Viewpage
	TextView pageTV;
	/** The ll. */
	private LinearLayout ll;
	/** The title sort. */
	private MyHorizontalScrollView titleSort;
	/** The adapter. */
	private SpecialLookCarAdapter adapter;// 简介的viewpage适配器
	/** The show title sort. */
	private TextView showTitleSort;
	/** The linear layout1. */
	private RelativeLayout linearLayout1;
	/**
	 * Gets every index passed to initcarViewPage, repeats included, so checkIsFirst can count how
	 * often a look has been shown.
	 */
	public ArrayList<Integer> postionList = new ArrayList<Integer>();
	
	@Override
	protected int getContentView() {
		// Both extras are read here, so request and getTitleString use the values from the
		// launching intent.
		uuid=getIntent().getExtras().getString(UUID);
		title=getIntent().getStringExtra(TITLE);
		return R.layout.activity_special;
	}

	@Override
	protected String getTitleString() {
		return title;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * cn.ixvito.common.notgarble.r.base.BaseHttpActivity#isReturn()
	 */
	@Override
	protected boolean isReturn() {
		return false;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * cn.ixvito.common.notgarble.r.base.BaseHttpActivity#initView(android
	 * .view.View)
	 */
	@Override
	protected void initView(View view) {
		pageTV=(TextView) findViewById(R.id.page);
		carViewPage = (ViewPager) findViewById(R.id.header_viewpage);
		linearLayout1 = (RelativeLayout) findViewById(R.id.header_title_name);
		titleSort = (MyHorizontalScrollView) findViewById(R.id.yatingup);
		// Header clicks go to onClick, which hides the header and reveals the tab strip.
		linearLayout1.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.ll_none);

		showTitleSort = (TextView) findViewById(R.id.showSort);

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * cn.ixvito.common.notgarble.r.base.BaseHttpActivity#onSuccess(java.
	 * lang.String, int)
	 */
	@Override
	protected void onSuccess(String result, int requestCode) {
		try {
			// The local info shadows the field; setData stores it. Any exception from parsing or
			// view setup is caught and only printed.
			CarLook info = GsonUtils.getBean(result, CarLook.class);
			// Responses with any other code are ignored without feedback.
			if (info.code == HttpJsonResult.CODE_SUCCESS) {
				setData(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see cn.ixvito.common.notgarble.r.base.BaseHttpActivity#reLoad()
	 */
	@Override
	protected void reLoad() {
		request();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see cn.ixvito.common.notgarble.r.base.BaseHttpActivity#request()
	 */
	@Override
	protected void request() {
		try {
			JSONObject json = new JSONObject();
			// putOpt adds nothing when uuid is null, so the body is then an empty object.
			json.putOpt("uuid", uuid);
			post(R.string.membercarLite, json,true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Flips the text view around its centre and shows the new text.
	 */
	final void applyRotation(float start, float end, final TextView view, final String text) {
		// The pivot is the view's centre. The second half always turns from 270 to 360 degrees
		// whatever start and end are, and each half lasts 500 ms, so a flip takes one second.
		final float centerX = view.getWidth() / 2.0F;
		final float centerY = view.getHeight() / 2.0F;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0F, true);
		rotation.setDuration(500L);
		rotation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The text changes only after the first half ends, so the old text stays visible
				// during the first half.
				view.setText(text);
				Rotate3dAnimation back = new Rotate3dAnimation(270.0F, 360.0F, centerX, centerY, 0.0F, false);
				back.setDuration(500L);
				view.startAnimation(back);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(rotation);
	}

	/**
	 * Inits the carviewpage.
	 * 
	 * @param info
	 *            the info
	 */

	private void initcarViewPage(CarLook info, int postion) {
		// The position is recorded before checkIsFirst runs, so a look shown for the first time
		// counts exactly once.
		postionList.add(postion);
		boolean isFirst=checkIsFirst(postionList, postion);
		// productLook.get throws if postion is outside the list; onSuccess's catch covers the
		// first call, but updateView's does not.
		final ArrayList<String> fragmentList = info.productLook.get(postion).pic;
		showTitleSort.setText(info.productLook.get(postion).name);
		posi=postion;
		if(null!=fragmentList&&fragmentList.size()>0){
			ll.setVisibility(View.GONE);
			pageTV.setVisibility(View.VISIBLE);
			carViewPage.setVisibility(View.VISIBLE);
			// Keeping as many offscreen pages as there are pictures holds every fragment of this
			// look in memory while swiping.
			carViewPage.setOffscreenPageLimit(info.productLook.get(postion).pic
					.size());
			// A new adapter replaces the previous one on each call; onKeyDown inspects whichever
			// adapter is current.
			adapter = new SpecialLookCarAdapter(getSupportFragmentManager(),
					info.productLook.get(postion), this,isFirst);
			carViewPage.setAdapter(adapter);
		}else{
			ll.setVisibility(View.VISIBLE);
			carViewPage.setVisibility(View.GONE);
			pageTV.setVisibility(View.GONE);
		}
		// With pictures on page 0 of 3 the counter reads "1/3"; with no pictures it reads "1/0",
		// but the counter is hidden then.
		int currentItem=carViewPage.getCurrentItem();
		int size = fragmentList != null ? fragmentList.size() : 0;
		pageTV.setText(currentItem+1+"/"+size);
		// The listener is replaced on each call and captures this look's list, so selecting page 2
		// of 5 shows "3/5".
		carViewPage.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pageTV.setText(position+1+"/"+fragmentList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	/**
	 * True only when postion occurs exactly once: for [0, 2, 0], position 2 gives true and
	 * position 0 gives false.
	 */
	private boolean checkIsFirst(ArrayList<Integer> list, int postion){
		int count = 0;
		boolean isFirst = false;
		for(int i : list){
			if(i == postion){
				count++;
			}
		}
		if(count == 1){
			isFirst = true;
		}else {
			isFirst = false;
		}
		return isFirst;
	}

	/**
	 * Inits the title viewpage.
	 * 
	 * @param info
	 *            the info
	 */
	private void initTitle(CarLook info) {
		// The strip is configured to show at most four tabs; with two looks count becomes 2.
		int count = 4;
		if(null!=info.productLook&&info.productLook.size()<4){
			count = info.productLook.size();
		}
		// Reads element 0 without an emptiness check, so an empty productLook list throws here.
		showTitleSort.setText(info.productLook.get(0).name);
		titleSort.setData(count, R.drawable.choosesort_tab_drawable, 150, 0);
		titleSort.hideLine(true);
		SpecialSortAdapter adapter = new SpecialSortAdapter(this,
				info.productLook);
		titleSort.setAdapter(adapter);
	}

	/**
	 * Sets the data.
	 * 
	 * @param info0
	 *            the new data
	 */
	private void setData(CarLook info0) {
		// The field is what updateView later rebuilds from. The pager is built before the strip,
		// and both set showTitleSort to look 0's name.
		info=info0;
		validate(info.productLook);
		initcarViewPage(info0, 0);
		initTitle(info0);

	}

	@Override
	public void onClick(View v) {
		// Only the header is registered in this class, and any click reveals the strip.
		titleSort.setVisibility(View.VISIBLE);
		linearLayout1.setVisibility(View.GONE);
	}


	/**
	 * update view
	 * 
	 * @param position
	 */
	public void updateView(int position) {
		Log.e("asda", ""+position);
		// Tapping the look already shown just restores the header. Tapping another look rebuilds
		// the pager and leaves the strip open.
		if (posi == position) {
			linearLayout1.setVisibility(View.VISIBLE);
			titleSort.setVisibility(View.GONE);
		} else {
			initcarViewPage(info, position);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning false without calling super stops the back press from reaching the default
		// handling, so it only closes the popup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adapter != null) {
				List<LookByCarFragment> fragmentList = adapter
						.getFragmentList();
				if (fragmentList != null && fragmentList.size() > 0) {
					Log.e("fragmentList", fragmentList.size() + "");
					for (LookByCarFragment fragment : fragmentList) {
						MyPopupWindow pop = fragment.getPopupWindow();
						if (pop != null && pop.getIsShowing()) {  
							pop.dismiss();
							return false;
						} 
						
						// The break ends the loop after the first fragment, so only that
						// fragment's popup is checked.
						break;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
