/*
 * Base screen for the home layouts. On create it reads the icon list and the user-defined
 * relations from modelBiz's version data, then routes taps on icons, banners and title-bar buttons
 * to other screens. Icons are routed by position through satrtAct or by param through
 * startIconByParam. Banners go through startModelActivity, which for the two product-center
 * layouts stores the layout in flag and the banner in page, posts a product query, and leaves
 * setData to choose a category list or a product-detail request when the answer arrives. The
 * version check posts the installed version code and shows either a download dialog or an
 * up-to-date dialog.
 */
package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.actvity.MessageActvity2;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.common.ViewWebActivity;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterDetailActivity;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterLevel2ListActivity;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterSecondaryMenuActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;
import cn.ixvito.common.notgarble.r.util.VersionUtil;
import cn.ixvito.common.notgarble.r.widget.CheckVersionDownLoad;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.More;
import cn.ixvito.common.notgarble.unr.bean.ProductCategoryList;
import cn.ixvito.common.notgarble.unr.bean.ProductCenter;
import cn.ixvito.common.notgarble.unr.bean.ProductList;
import cn.ixvito.common.notgarble.unr.bean.Title;
import cn.ixvito.common.notgarble.unr.bean.UserDefined;
import cn.ixvito.common.notgarble.unr.util.ToastUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.log.Logger;

import org.androidpn.client.q;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHomeActivity extends BaseActivity {
	private static final String TAG = BaseHomeActivity.class.getSimpleName();
	/**
	 * Request code for startMessageActvity. Login or messages returning RESULT_OK makes
	 * onActivityResult call it again, so a login started from here goes on to the message list.
	 */
	protected final int MESSAGE_CODE = 100;

	protected Activity mContext;
	/**
	 * Index 4 has two meanings: satrtAct(4) opens the More page, while satrtAct(44) opens
	 * homepage.get(4) itself.
	 */
	public List<HomeIcon> homepage;
	protected List<UserDefined> userDefineds;

	protected TextView title;
	ImageView dian;
	protected ImageView home_logo;
	protected View home_member;
	protected ImageView home_more;
	/**
	 * 标题最大长度
	 */
	protected int mTitleMaxLength = 6;
	/**
	 * 标题分割 总长度
	 */
	protected int mTitleMaxCount = 12;

	CommonDialog mCommonDialog;
	IphoneDialog mIphoneDialog;

	/**
	 * Set to 1 or 2 by startModelActivity for layoutproductcenter1 and layoutproductcenter2, and
	 * read by setData when the product query answers; it stays 0 until then.
	 */
	private int flag = 0;
	private ProductCenter productBean;
	/**
	 * The banner entry last chosen by startModelActivity. setData reads its productUUID and
	 * categoryUUID, so a second banner tap before the first answer arrives changes what that
	 * answer opens.
	 */
	private CarHomePage page;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			bExit = false;
		};
	};
	boolean bExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// modelBiz.version must already be loaded. Both lists are read once here, so later screens
		// in this activity see this snapshot.
		homepage = modelBiz.version.homePage.homepage;
		userDefineds = modelBiz.version.relation.userDefineds;
		q mPushClient = new q(this);
		mPushClient.a(R.drawable.icon);
		mPushClient.a();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MESSAGE_CODE && resultCode == RESULT_OK) {
			startMessageActvity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back must be pressed twice within two seconds to leave. The first press sets bExit,
		// shows the notice and schedules its reset; a second press inside the window resets the
		// first-entry flag and finishes. Other keys go to the superclass, and back is always
		// consumed.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else if (bExit) {
			changeGlobalStatus();
			finish();
			return true;
		}
		bExit = true;
		mHandler.sendEmptyMessageDelayed(0x100, 2000L);
		ToastUtils.showToast(R.string.notice_back);

		return true;
	}

	/**
	 * 1.重置状态<br>
	 * 2.true表示当前为首次进入状态
	 **/
	private void changeGlobalStatus() {
		ServiceApplication.getInstance().setFirstEntryCurrentPage(true);
	}

	/**
	 * 获取状态栏高度
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The visible display frame starts just below the status bar, so its top edge is the
		// status bar height in pixels. It is stored on the application on every focus change.
		int statusBar = rect.top;
		ServiceApplication.getInstance().statusBarHeight = statusBar;
	}

	/**
	 * Called by the click listener initTitle puts on home_more. It does nothing here, so
	 * subclasses override it.
	 */
	protected void onLeftMoreClick(View v) {

	}

	/**
	 * 直接设置图片自定
	 */
	public void setLeftMoreImageResource(int resId) {
		// home_more is null until initTitle runs, so calling this earlier throws
		// NullPointerException.
		home_more.setImageResource(resId);
	}

	public void setLeftMoreVisibility(int visibility) {
		home_more.setVisibility(visibility);
	}

	/**
	 * 首页图标跳转，4 为更多，44 为第五个图标
	 */
	public void satrtAct(int position) {
		// Position 4 opens the More page with modelBiz.getMoreList's icons, but only when there
		// are more than four icons; otherwise nothing happens. Every other position indexes
		// homepage directly and must be below its size.
		if (position == 4) {
			if (homepage != null && homepage.size() > 4) {
				List<HomeIcon> moreList = modelBiz.getMoreList(homepage);
				More more = new More(moreList);
				Intent intent = new Intent(this, modelBiz.getMore());
				intent.putExtra("more", more);
				startAlphaAnim(intent);
			}
		} else {
			HomeIcon homeIcon;
			if (position == 44) {
				homeIcon = homepage.get(4);
			} else {
				homeIcon = homepage.get(position);
			}
			// The upgrade icon runs the version check instead of opening a screen.
			if ("moduleupgrade".equals(homeIcon.code)) {
				checkVersion();
			} else {
				Intent intent = new Intent(this, modelBiz.getHomePageClass(homeIcon));
				intent.putExtra("homeIcon", homeIcon);
				startAlphaAnim(intent);
			}
		}
	}

	/**
	 * 拨打电话
	 * 
	 */
	protected void callTel() {
		String tel = ServiceApplication.getInstance().getCallNumber();
		if (TextUtils.isEmpty(tel)) {
			showToast(R.string.msg_uncall_phone);
			return;
		}
		PhoneInfoUtils.callTel(tel, this);
	}

	/**
	 * One CommonDialog is reused, but its content is inflated again on each call with the current
	 * version name and the given message; the OK button only cancels it.
	 */
	private void ShowCurrIsLatestVersionDialog(String resultMsg) {
		if (mCommonDialog == null) {
			mCommonDialog = new CommonDialog(this);
		}
		String currVersionName = VersionUtil.getVersionName();
		View contentView = View.inflate(this, R.layout.dialog_custom_update, null);
		TextView version_tv = (TextView) contentView.findViewById(R.id.version_name);
		TextView message_tv = (TextView) contentView.findViewById(R.id.tv_custom_update_message);
		version_tv.setText(currVersionName);
		message_tv.setText(resultMsg);
		mCommonDialog.setContentView(contentView);
		mCommonDialog.setTitle(R.string.posterity_check);
		mCommonDialog.setEnterButton(getString(R.string.sure), new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCommonDialog.cancel();
			}
		});
		mCommonDialog.show();
	}

	/**
	 * Posts requestParams {"machine":"android","versionCode":n} to host plus the upgrade path. The
	 * progress dialog appears in onStart and is cancelled on both failure and success; failure
	 * shows the network toast.
	 */
	protected void checkVersion() {
		if (mIphoneDialog == null) {
			mIphoneDialog = new IphoneDialog(this);
		}
		mIphoneDialog.setMessage(getString(R.string.version_label_msg));
		String url = host.concat(getString(R.string.checkAPKUpgradeURL));
		AjaxParams params = new AjaxParams();
		JSONObject obj = new JSONObject();
		try {
			obj.put("machine", "android");
			obj.put("versionCode", VersionUtil.getVersionCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestParams", obj.toString());
		finalHttp.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mIphoneDialog.cancel();
				showToast(R.string.tishi_net);
			}

			@Override
			public void onStart() {
				mIphoneDialog.show();
			}

			@Override
			public void onSuccess(String result) {
				mIphoneDialog.cancel();
				parserCheckVersionJson(result);
			}
		});
	}

	/**
	 * An empty reply counts as already up to date. Code CODE_SUCCESS opens a non-cancelable
	 * download dialog with msg and result.loadUrl; code 607 shows the up-to-date dialog with the
	 * server's msg. Any other code, a missing code or malformed JSON shows nothing.
	 */
	final void parserCheckVersionJson(String result) {
		Logger.d(TAG, "onSuccess=" + result);
		if ("".equals(result)) {
			ShowCurrIsLatestVersionDialog(getString(R.string.version_latest_already));
			return;
		}
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.has("code")) {
				if (obj.getInt("code") == HttpJsonResult.CODE_SUCCESS) {
					CheckVersionDownLoad load = new CheckVersionDownLoad(BaseHomeActivity.this, R.style.MyDialog);
					load.setCancelable(false);
					if (obj.has("msg"))
						load.setViceTextView(obj.getString("msg"));
					if (obj.has("result")) {
						JSONObject object = obj.getJSONObject("result");
						if (object.has("loadUrl"))
							load.setUrl(object.getString("loadUrl"));
					}
					load.show();
				} else if (obj.getInt("code") == 607) {
					ShowCurrIsLatestVersionDialog(obj.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * position must be inside homePages. Entries with indexNum -1 or no moduleTenantUUID are
	 * ignored. Every icon whose param equals moduleTenantUUID is handled in turn: product-center
	 * layouts 1 and 2 set flag and post the product query, and any other layout opens the icon's
	 * screen with both the icon and the banner page.
	 */
	public void startModelActivity(List<CarHomePage> homePages, int position) {
		Logger.d(TAG, "homePages:position=" + position);
		if (homePages == null || homePages.size() == 0) {
			return;
		}
		page = homePages.get(position);
		if (page.indexNum == -1 || TextUtils.isEmpty(page.moduleTenantUUID)) {
			return;
		}
		for (int i = 0; i < this.homepage.size(); i++) {
			HomeIcon homeIcon = this.homepage.get(i);
			if (homeIcon.param.equals(page.moduleTenantUUID) && homeIcon.layout.equals("layoutproductcenter1")) {
				flag = 1;
				request();
			} else if (homeIcon.param.equals(page.moduleTenantUUID) && homeIcon.layout.equals("layoutproductcenter2")) {
				flag = 2;
				request();
			} else if (homeIcon.param.equals(page.moduleTenantUUID)) {
				Intent intent = new Intent(this, modelBiz.getHomePageClass(homeIcon));
				intent.putExtra("homeIcon", homeIcon);
				intent.putExtra("carhomepage", page);
				startActivity(intent);
			}
		}
	}

	/**
	 * Must run after the content view holding home_title, home_iv_dian, home_logo, home_more and
	 * home_member is set. The dot shows when the application's home flag is set.
	 */
	protected void initTitle() {
		// 标题栏
		Title logoTitle = modelBiz.version.logoTitle;
		title = (TextView) findViewById(R.id.home_title);
		dian = (ImageView) findViewById(R.id.home_iv_dian);
		home_logo = (ImageView) findViewById(R.id.home_logo);
		home_more = (ImageView) findViewById(R.id.home_more);
		if (ServiceApplication.getInstance().getHomeFlag()) {
			dian.setVisibility(View.VISIBLE);
		} else {
			dian.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// isPicLeft pins the logo left and vertically centred with FIT_START; otherwise it is
		// centred with FIT_CENTER. The title follows the same rule through isFontLeft.
		if (logoTitle.isPicLeft()) {
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp1.addRule(RelativeLayout.CENTER_VERTICAL);
			home_logo.setScaleType(ScaleType.FIT_START);
		} else {
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			home_logo.setScaleType(ScaleType.FIT_CENTER);
		}
		home_logo.setLayoutParams(lp1);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (logoTitle.isFontLeft()) {
			lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		this.title.setLayoutParams(lp2);
		this.title.setText(logoTitle.name);
		home_member = findViewById(R.id.home_member);
		home_member.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoginActivity();
			}
		});
		// The more button stays hidden until a subclass calls setLeftMoreVisibility.
		home_more.setVisibility(View.GONE);
		home_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onLeftMoreClick(v);
			}
		});
	}

	/**
	 * 登陆或者机主中心
	 */
	@Override
	protected void startLoginActivity() {
		Intent intent;
		// A logged-in user goes to modelBiz's center screen and anyone else to login. Both get
		// isFromHome=true.
		if (ServiceApplication.getInstance().isLogin()) {
			intent = new Intent(this, modelBiz.getCenterClass());
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		intent.putExtra("isFromHome", true);
		startActivity(intent);
	}

	/**
	 * 启动消息模块
	 */
	@Override
	public void startMessageActvity() {
		Intent intent;
		if (ServiceApplication.getInstance().isLogin()) {
			intent = new Intent(this, MessageActvity2.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivityForResult(intent, MESSAGE_CODE);
	}

	/**
	 * 启动百度地图模块
	 */
	@Override
	public void startBaiduMapActivity() {
		String key = readBaiduKey();
		// A null, empty or single-space key shows a toast instead of opening the map screen.
		if (key == null || key.equals(0) || key.equals("") || key.equals(" ")) {
			ToastUtils.showToast(R.string.can_not_baidu_map);
			return;
		}
		startActivity(new Intent(this, BaiduMapActivity.class));
	}

	/**
	 * Reads the map API key from the manifest's application meta-data. Any exception, such as a
	 * missing meta-data bundle or entry (NullPointerException), is printed and null is returned.
	 */
	private String readBaiduKey() {
		String APIKey = null;
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			APIKey = bundle.get("com.baidu.lbsapi.API_KEY").toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return APIKey;
	}

	/**
	 * Posts start, limit 25 and an empty categoryUUID, replacing the shared finalHttp with a new
	 * instance that requestProductDetail then reuses. The cancelable dialog closes in onFailure or
	 * in the finally block of onSuccess.
	 */
	private void request() {
		final IphoneDialog iphoneDialog = new IphoneDialog(this);
		iphoneDialog.setCancelable(true);
		iphoneDialog.show();
		String url = host + this.getString(R.string.queryProductUrl);
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("start", start);
			jobj.put("limit", 25);
			jobj.put("categoryUUID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("requestParams", jobj.toString());
		finalHttp = new FinalHttp();
		finalHttp.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				iphoneDialog.cancel();
				showToast(R.string.tishi_net);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					ProductCenter productBean = null;
					JSONObject jobj = new JSONObject(result);
					// The answer becomes a ProductCenter only when code is CODE_SUCCESS and result
					// is present; every other case shows the server-data error toast.
					if (jobj.getInt("code") == HttpJsonResult.CODE_SUCCESS) {
						if (jobj.has("result")) {
							String data = jobj.getString("result");
							productBean = JSON.parseObject(data, ProductCenter.class);
						}
					}
					if (productBean != null) {
						setData(productBean);
					} else {
						showToast(getString(R.string.server_data_err));
					}
				} catch (JSONException e) {
					showToast(getString(R.string.server_data_err));
				} finally {
					iphoneDialog.cancel();
				}
			}
		});
	}

	/**
	 * 商品详情
	 */
	private void requestProductDetail(String productUUID) {
		// A success with a result opens the detail screen, passing the ProductList as
		// ItemProductData with click position 0. Failure shows the network toast; other codes show
		// nothing.
		String url = host + this.getString(R.string.productDetailedInfoUrl);
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("productUUID", productUUID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("requestParams", jobj.toString());
		finalHttp.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showToast(R.string.tishi_net);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jobj = new JSONObject(result);
					if (jobj.getInt("code") == HttpJsonResult.CODE_SUCCESS) {
						if (jobj.has("result")) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("ItemProductData", JSON.parseObject(jobj.getString("result"), ProductList.class));
							bundle.putInt(ProductCenterDetailActivity.CLICKPOSITION, 0);
							startAlphaAnim(new Intent(BaseHomeActivity.this, ProductCenterDetailActivity.class).putExtras(bundle));
						}
					}
				} catch (JSONException e) {
					showToast(getString(R.string.server_data_err));
				}
			}
		});
	}

	/**
	 * For flag 1 a productUUID wins over a categoryUUID; for flag 2 the category wins. Each
	 * category whose uuid equals page.categoryUUID opens the level-2 list with that uuid and name,
	 * and no match opens nothing. Both UUIDs on page must be non-null because length() is called
	 * on them.
	 */
	private void setData(ProductCenter productBean) {
		if (flag == 1) {
			List<ProductList> list = productBean.productList;
			if (page.productUUID.length() != 0) {
				requestProductDetail(page.productUUID);
			} else if (page.categoryUUID.length() != 0) {
				List<ProductCategoryList> list2 = productBean.productCategoryList;
				final int length2 = list2.size();
				for (int j = 0; j < length2; j++) {
					ProductCategoryList bean = list2.get(j);
					if (page.categoryUUID.equals(bean.uuid)) {
						Intent intent = new Intent(this, ProductCenterLevel2ListActivity.class);
						intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYUUID, bean.uuid);
						intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYTITLE, bean.name);
						startActivity(intent);
					}
				}
			}
		} else if (flag == 2) {
			List<ProductCategoryList> list = productBean.productCategoryList;
			List<ProductList> list2 = productBean.productList;
			if (page.categoryUUID.length() != 0) {
				final int length2 = list.size();
				for (int j = 0; j < length2; j++) {
					ProductCategoryList bean = list.get(j);
					if (page.categoryUUID.equals(bean.uuid)) {
						Intent intent = new Intent(this, ProductCenterLevel2ListActivity.class);
						intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYUUID, bean.uuid);
						intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYTITLE, bean.name);
						startActivity(intent);
					}
				}
			} else if (page.productUUID.length() != 0) {
				requestProductDetail(page.productUUID);
			}
		}
	}

	public String getProcessTitleText(String text) {
		return getProcessTitleText(text, mTitleMaxLength, mTitleMaxCount);
	}

	/**
	 * 处理标题长度
	 * 
	 */
	public String getProcessTitleText(String text, int maxLength, int maxCount) {
		// With maxLength 6 and maxCount 12, "ABCDEFGHI" becomes "ABCDEF\nGHI" and 14 letters
		// become "ABCDEF\nGHIJKL", dropping the last two; text of 6 characters or fewer is
		// returned as is, and null or empty gives "". maxCount must not be below maxLength, or
		// substring throws for texts longer than maxCount.
		String title = "";
		if (TextUtils.isEmpty(text)) {
			return title;
		}
		if (text.length() > maxLength) {
			StringBuilder sb = new StringBuilder();
			sb.append(text.substring(0, maxLength));
			sb.append("\n");
			if (text.length() > maxCount) {
				sb.append(text.substring(maxLength, maxCount));
			} else {
				sb.append(text.substring(maxLength));
			}
			return sb.toString();
		} else {
			return text;
		}
	}

	/** Image loading shared by the home layouts (universal-image-loader and afinal). */
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * no_image shows while loading, on failure and for an empty URI, and images are cached in
	 * memory and on disk.
	 */
	protected com.nostra13.universalimageloader.core.DisplayImageOptions displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_image).showImageOnFail(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image)
			.cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Same as displayImageOptions but with no picture while loading.
	 */
	protected com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).build();
	protected net.tsz.afinal.FinalBitmap finalBitmap = net.tsz.afinal.FinalBitmap.create(ServiceApplication.getInstance());

	/** Shows the picture at url in imageView. */
	public void loadImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, displayImageOptions);
	}

	/**
	 * Opens the module an icon names (the base's startActivityByHomeIcon); the update icon runs the
	 * version check, as satrtAct does.
	 */
	public void startActivity(HomeIcon homeIcon) {
		// The update icon is checked here; startActivityByHomeIcon handles every other icon.
		if ("moduleupgrade".equals(homeIcon.code)) {
			checkVersion();
		} else {
			startActivityByHomeIcon(homeIcon);
		}
	}

	/**
	 * Opens the home icon titled title (a grid that lays the icons out its own way); with no title,
	 * the icon at position as satrtAct does (4 is the More page).
	 */
	public void satrtActOther(int position, String title) {
		if (title != null && homepage != null) {
			for (int i = 0; i < homepage.size(); i++) {
				if (title.equals(homepage.get(i).title)) {
					// The fifth icon (index 4) is passed as 44, so a title match opens that icon
					// instead of the More page. With no match, or a null title or list, position
					// is used as given.
					satrtAct(i == 4 ? 44 : i);
					return;
				}
			}
		}
		satrtAct(position);
	}

	/** A banner entry was tapped: opens the module (home icon param) it names, if any. */
	public void satrtTitlteActivity(String url, String name, String id, String modelID) {
		// Only modelID decides the target.
		startIconByParam(modelID);
	}

	/** A banner entry was tapped in activity: opens the module it names, if any. */
	public void onHomeBanner(CarHomePage page, Activity activity) throws ClassNotFoundException {
		if (page != null) {
			// moduleTenantUUID is preferred, with modelID used when it is empty.
			startIconByParam(TextUtils.isEmpty(page.moduleTenantUUID) ? page.modelID : page.moduleTenantUUID);
		}
	}

	private void startIconByParam(String param) {
		// Opens the first icon whose param matches. An empty param, no list or no match does
		// nothing.
		if (TextUtils.isEmpty(param) || homepage == null) {
			return;
		}
		for (HomeIcon icon : homepage) {
			if (param.equals(icon.param)) {
				startActivityByHomeIcon(icon);
				return;
			}
		}
	}

	// ------------------------------------------------------------- forms the home screens use

	/** mesType of a good banner answer (layouts 4, 5). */
	public static final String REQUEST_SUCCESS = "success";

	/** Title handed to the web page screen when the page has none of its own. */
	protected String kongTitle = "";

	/** This screen, as the context handed on to helpers. */
	protected Context baseContext = this;

	/** Called when the banner request brings no pages; a screen with a banner shows its stand-in. */
	protected void setNoData() {
	}

	/** Dials the hotline. */
	protected void callPhone() {
		callTelPhone();
	}

	/** Opens the messages (login first when logged out). */
	protected void message() {
		startMessageActvity();
	}

	/** Opens the map of the shop's address. */
	protected void contactInfo() {
		startBaiduMapActivity();
	}

	/**
	 * A tapped banner picture: its link opens in the web page screen; otherwise the home module
	 * it names (moduleTenantUUID) opens.
	 */
	public void AdvertisingPicture(CarHomePage page) {
		if (page == null) {
			return;
		}
		// A non-empty linkurl opens the web screen with the page title, or kongTitle when the
		// title is null.
		if (!TextUtils.isEmpty(page.linkurl)) {
			Intent intent = new Intent(this, ViewWebActivity.class);
			intent.putExtra(ViewWebActivity.FILL_URL, page.linkurl);
			intent.putExtra(ViewWebActivity.FILL_TITLE, page.title == null ? kongTitle : page.title);
			startActivity(intent);
			return;
		}
		// Otherwise the page is wrapped in a one-element list, so startModelActivity at position 0
		// does the module routing, product-center queries included.
		List<CarHomePage> pages = new ArrayList<CarHomePage>();
		pages.add(page);
		startModelActivity(pages, 0);
	}

	/** satrtAct argument of each grid position: the fifth cell is the fifth icon (44), not "more". */
	protected final int[] _message = { 0, 1, 2, 3, 44, 5, 6, 7 };

	/** Counts the uses of the screen's functions (e.g. home screen 10's advertising pictures). */
	protected final cn.ixvito.common.notgarble.r.biz.MonitorBiz monitorBiz = new cn.ixvito.common.notgarble.r.biz.MonitorBiz(this);
}
