/*
 * Shows a module's items as swipeable pages with a title bar, a page counter and favorite and
 * share buttons. A single list request (id CODE_DATA, up to 1000 items) fills moduleDataList, and
 * the buttons stay hidden until that data arrives. Favorite taps need a login; requestCollect
 * records the current item in mCollectData, and replies with ids 119 or 136 flip that item's flag.
 * A tap on a page image flips isShowView, and updateViewVisibility slides the counter, shows or
 * hides the title layout and toggles each fragment's description panel.
 */
package cn.ixvito.common.notgarble.r.list.mode5;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class List_5_Activity extends BaseHttpActivity implements View.OnClickListener {

	public static final String FRAGMENT_KEY = "fragmentKey";
	/**
	 * Request code for the login started by a favorite tap; onActivityResult uses it to resume the
	 * favorite action.
	 */
	public static final int REQUEST_CODE_COLLECT = 100;
	private static final int CODE_DATA = 1;
	private View mTitleLayout;
    /**
     * Shared with List_5_Fragment: fragments read it when their views are built and flip it when
     * their image is tapped.
     */
    public boolean isShowView = true;
    private ViewPager mViewPager;
	private ImageView mShareImage, mFavoriteImage;
	private View mNotDataLayout;
	List_5_Adapter mAdapter;
	private HomeIcon mOutHomeIcon;
	private CommonDialog mCommonDialog;
	private TextView mTitleTV;
	TextView mPageTV;
	private ModuleData mCollectData;
	/**
	 * 列表数据
	 */
	List<ModuleData> moduleDataList;

	@Override
	protected int getContentView() {
		mOutHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.list_5;
	}

	@Override
	protected int getView() {
		return 2131100749;
	}

	@Override
	protected void initView() {
		mTitleTV = (TextView) findViewById(R.id.list_5_title);
		mFavoriteImage = (ImageView) findViewById(R.id.list_5_img_brocast_favorite);
		mShareImage = (ImageView) findViewById(R.id.list_5_img_brocast_share);
		mViewPager = (ViewPager) findViewById(R.id.list_5_viewpager);
	    mPageTV=(TextView)findViewById(R.id.list_5_page);
		mNotDataLayout = findViewById(R.id.hld_list_rl_mode2_not_data);
		mTitleLayout = findViewById(R.id.list_5_titlelayout);
		// The favorite and share buttons stay hidden until setData shows them.
		setRightTitleVibility(View.GONE);
		mTitleTV.setText(mOutHomeIcon.title);
		mPageTV.setText("");
	}

	@Override
	protected void request() {
		//请求数据列表
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("moduleUUID", mOutHomeIcon.param);
			jsonObject.put("layout", mOutHomeIcon.layout);
			jsonObject.put("start", 0);
			jsonObject.put("limit", 1000);
			post(R.string.service_moduleDataList, jsonObject, CODE_DATA);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.list_5_img_brocast_back).setOnClickListener(this);
		mFavoriteImage.setOnClickListener(this);
		mShareImage.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Position 0 of a 4-item list shows "1/4"; the favorite icon follows the new page.
			public void onPageSelected(int position) {
				mPageTV.setText((position + 1) + "/" + moduleDataList.size());
				//更新图片的状态 更新
				updateCollectState(position);
			}
		});
	}

	final void updateCollectState(int position) {
		//更新收藏状态
		if (moduleDataList != null && moduleDataList.size() > 0) {
			ModuleData outModuleData = moduleDataList.get(position);
			showCollect(outModuleData.isCollected);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//when  是登陆成功回调的
		if (requestCode == REQUEST_CODE_COLLECT && resultCode == RESULT_OK) {
			refinalNew();
			requestCollect();
		}
	}

	/**
	 * Logged-in users go straight to requestCollect; others are sent to LoginActivity first.
	 */
	private void collect() {
		if (ServiceApplication.getInstance().isLogin()) {
			requestCollect();
		} else {
			Intent intent = new Intent(List_5_Activity.this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_CODE_COLLECT);
		}
	}

	private void requestCollect() {
		//收藏或取消收藏
		if (moduleDataList != null) {
			// The current item is stored so the reply later flips the item it was sent for, not
			// whatever page is showing by then.
			final ModuleData data = moduleDataList.get(mViewPager.getCurrentItem());
			mCollectData = data;
			if (data.isCollected) {
				// The dialog is created once with its message, but its buttons are rebound on each
				// tap so that confirming cancels the current item.
				if (mCommonDialog == null) {
					mCommonDialog = new CommonDialog(this);
					mCommonDialog.setMessage(getString(R.string.collection_40));
				}
				mCommonDialog.setCancelButton(getString(R.string.action_button_444), null);
				mCommonDialog.setEnterButton(getString(R.string.action_button_393), new View.OnClickListener() {

					public void onClick(View v) {
						cancelCollect(data.uuid);
					}
				});
				mCommonDialog.show();
			} else {
				collect(data.uuid, mOutHomeIcon.param, mOutHomeIcon.title, mOutHomeIcon.code);
			}
		}
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		switch (requestId) {
		case CODE_DATA:
			parserJson(response);
			break;
		// Both reply ids take the same path: a successful reply flips the stored item's flag.
		case 119:
		case 136:
			try {
				ModuleDataResult collectResult = GsonUtils.getBean(response, ModuleDataResult.class);
				if (collectResult != null && collectResult.isSuccess()) {
					paserCollectJson();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void parserJson(String response) {
		try {
			ModuleDataResult moduleDataResult = GsonUtils.getBean(response, ModuleDataResult.class);
			// A failed reply and an empty list both show the no-data layout and leave the buttons
			// hidden.
			if (moduleDataResult != null && moduleDataResult.isSuccess()) {
				if (moduleDataResult.moduleData != null && moduleDataResult.moduleData.size() > 0) {
					setData(moduleDataResult.moduleData);
				} else {
					setNotDataVisibility();
				}
			} else {
				setNotDataVisibility();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a non-empty list (parserJson checks this), since the first item sets the initial
	 * favorite icon.
	 */
	private void setData(List<ModuleData> moduleDataList) {
		this.moduleDataList = moduleDataList;
		mPageTV.setText("1/" + moduleDataList.size());
		showCollect(moduleDataList.get(0).isCollected);
		setRightTitleVibility(View.VISIBLE);
		mAdapter = new List_5_Adapter(getSupportFragmentManager(), moduleDataList);
		mViewPager.setAdapter(mAdapter);
	}

	private void setNotDataVisibility() {
		mNotDataLayout.setVisibility(View.VISIBLE);
	}

	public void showCollect(boolean isCollect) {
		if (isCollect) {
			mFavoriteImage.setImageResource(R.drawable.beiguang_fast_icon_12);
		} else {
			mFavoriteImage.setImageResource(R.drawable.beiguang_fast_icon_13);
		}
	}

	/**
	 * Flips the local flag after success on the item the request was sent for.
	 */
	private void paserCollectJson() {
		ModuleData outModuleData = mCollectData;
		// Example: an item with isCollected false becomes true, the toast uses the collected
		// string, and the icon changes only if that item is still on screen.
		outModuleData.isCollected = !outModuleData.isCollected;
		if (outModuleData.isCollected) {
			showToast(getResources().getString(R.string.uoolist_roorbi_42));
		} else {
			showToast(getResources().getString(R.string.uoolist_roorbi_43));
		}
		if (outModuleData == moduleDataList.get(mViewPager.getCurrentItem())) {
			showCollect(outModuleData.isCollected);
		}
	}

	private void share() {
		// Only the first image URL is shared; the link comes from the inherited modelBiz version
		// data.
		if (moduleDataList != null) {
			ModuleData outModuleData = moduleDataList.get(mViewPager.getCurrentItem());
			ShareContent shareContent = new ShareContent();
			shareContent.setUuid(outModuleData.uuid);

			List<String> urlList = outModuleData.urls;
			if (urlList != null && urlList.size() > 0) {
				shareContent.setImageUrl(urlList.get(0));
			}
			shareContent.setShareUrl(modelBiz.version.shareUrl);
			shareContent.setTitle(outModuleData.title);
			new MyShareDialog(this, shareContent).show();
		}
	}

	@Override
	protected void reLoad() {
		request();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_5_img_brocast_back:
			finish();
			break;
		case R.id.list_5_img_brocast_favorite:
			//收藏
			collect();
			break;
		case R.id.list_5_img_brocast_share:
			share();
			break;
		}

	}

	/**
	 * 设置右边，两个按钮的可见性
	 * 
	 * @param visibility
	 */
	private void setRightTitleVibility(int visibility) {
		mFavoriteImage.setVisibility(visibility);
		mShareImage.setVisibility(visibility);
	}

	/**
	 * Moves vertically only, over 500 ms; setFillAfter keeps the view at its end offset after the
	 * animation finishes.
	 */
	public Animation getTranslateAnimation(float fromY, float toY) {
		Animation anim = new TranslateAnimation(0, 0, fromY, toY);
		anim.setFillAfter(true);
		anim.setDuration(500);
		return anim;
	}

	public void updateViewVisibility() {
		// With a height of h pixels, showing slides the counter from -h down to 0 and hiding
		// slides it from 0 up to -h.
		int height = getResources().getDimensionPixelSize(R.dimen.page_list_height);
		if (isShowView) {
			mPageTV.startAnimation(getTranslateAnimation(-height, 0));
		} else {
			mPageTV.startAnimation(getTranslateAnimation(0, -height));
		}
		if (isShowView) {
			mTitleLayout.setVisibility(View.VISIBLE);
		} else {
			mTitleLayout.setVisibility(View.GONE);
		}
		// Every fragment in the adapter is cast to List_5_Fragment and given the new flag.
		List<Fragment> fragments = mAdapter.getFragments();
		if (fragments != null && fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				List_5_Fragment fragment = (List_5_Fragment) fragments.get(i);
				fragment.udpateDescViewVisibility(isShowView);
			}
		}
	}
}
