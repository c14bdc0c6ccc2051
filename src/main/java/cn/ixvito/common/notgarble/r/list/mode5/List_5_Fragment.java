/*
 * Draws one page of List_5_Activity: the item's first image, loaded with FinalBitmap, plus a
 * description panel holding the title and content. setSpaceViewHeight sizes a spacer so the panel
 * starts near the bottom of the screen. A tap on the image frame flips the activity's isShowView
 * flag and asks the activity to apply it to every page.
 */
package cn.ixvito.common.notgarble.r.list.mode5;

import cn.ixvito.common.notgarble.r.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;

import net.tsz.afinal.FinalBitmap;

public class List_5_Fragment extends BaseHttpFragment implements View.OnClickListener {

	private ImageView mItemImage;
	private ScrollView mScrollView;
	private TextView mTitleTV, mContentTV;
	private ModuleData mOutModuleData;
	private List_5_Activity mActivity;
	private FinalBitmap mFinalBitmap;
	private View mSpaceView, mDescLayout;
	@Override
	protected int getCreateView() {
		// The host activity and the item are read here, before initView, which depends on both.
		mActivity = (List_5_Activity) getActivity();
		mOutModuleData = (ModuleData) getArguments().getSerializable(List_5_Activity.FRAGMENT_KEY);
		return R.layout.list_5_fragment;
	}

	@Override
	protected void initView(View view) {
		mFinalBitmap = FinalBitmap.create(mActivity);
		mItemImage = (ImageView) view.findViewById(R.id.list_5_fragment_img);
		mDescLayout=view.findViewById(R.id.list_5_fragment_lay_desc);
		mSpaceView=view.findViewById(R.id.list_5_fragment_space);
		mTitleTV = (TextView) view.findViewById(R.id.adapter_textview_title);
		mContentTV = (TextView) view.findViewById(R.id.adapter_textview_content);
		mScrollView = (ScrollView) view.findViewById(R.id.adapter_textview_scrollview);
		view.findViewById(R.id.list_5_fragment_frame_img).setOnClickListener(this);
		// A newly built page starts in the activity's current show or hide state.
		udpateDescViewVisibility(mActivity.isShowView);
		setSpaceViewHeight();
		setData();
	}
	
	
	/**
	 * Divides the screen (app height minus status bar) between the spacer and the panel. With a
	 * screen height of 1000, the spacer gets 1000/4*3 = 750 and the panel a minimum of 250. An
	 * item with no content instead shrinks the panel to a dimension resource height, gives the
	 * rest to the spacer and hides the content view.
	 */
	private void setSpaceViewHeight(){
		int height=mActivity.getResources().getDimensionPixelSize(2131296325);
		int screenHeight=ServiceApplication.getInstance().height-ServiceApplication.getInstance().statusBarHeight;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight/4*3);
		mSpaceView.setLayoutParams(params);
		mDescLayout.setMinimumHeight(screenHeight-screenHeight/4*3);
		if(TextUtils.isEmpty(mOutModuleData.content)){
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight-height);
			mSpaceView.setLayoutParams(params);
			mDescLayout.setMinimumHeight(height);
			mContentTV.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onSuccess(String response, int requestId) {

	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void request() {

	}

	private void setData() {
		if (mOutModuleData.urls != null && mOutModuleData.urls.size() > 0) {
			// A placeholder is shown while the image loads; an item without URLs leaves the image
			// view unset.
			mFinalBitmap.configLoadingImage(R.drawable.pic_image);
			mFinalBitmap.display(mItemImage, mOutModuleData.urls.get(0));
		}
		mTitleTV.setText(mOutModuleData.title);
		mContentTV.setText(mOutModuleData.content);
	}

	public void resetScrollView() {
		// Scrolling by -Integer.MAX_VALUE is clamped by ScrollView, so the description returns to
		// its top.
		mScrollView.smoothScrollBy(0, -Integer.MAX_VALUE);
	}
	
	public void udpateDescViewVisibility(boolean isShow) {
		if (isShow) {
			mDescLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the panel's space, so the page layout does not
			// shift when it is hidden.
			mDescLayout.setVisibility(View.INVISIBLE);
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// The flag is flipped on the activity, which then updates the title bar, the counter and
		// every page.
		case R.id.list_5_fragment_frame_img:
			mActivity.isShowView = !mActivity.isShowView;
			mActivity.updateViewVisibility();
			break;
		}
	}
}
