/*
 * Base screen for the app's activities, giving them shared state and navigation helpers. onCreate
 * fills fields from the screen metrics and the ServiceApplication singleton, creates an HTTP
 * client, gets the input method manager, and opens a FinalDb database plus two image folders under
 * one storage directory. For screens that need login, the target class is remembered, login is
 * started with request code ID_LOGIN, and onActivityResult launches the target again once login
 * returns RESULT_OK. Subclasses must let onCreate run before they touch these fields or the input
 * method helpers.
 */
package cn.ixvito.common.notgarble.r.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.actvity.MessageActvity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.biz.ModelBiz;
import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;
import cn.ixvito.common.notgarble.r.util.ToastSingleUtil;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.io.File;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

/**
 * 用于统一管理界面UI变更
 * 
 */
public abstract class BaseActivity extends FragmentActivity {
	public ModelBiz modelBiz;
	public FinalDb mFinalDb;
	public final static String CARHOMEPAGE = "carhomepage";
	public final static String HOMEICON = "homeIcon";
	public final static String CENTERICON = "centerIcon";
	public final static int CANCEL_COLLECT_COED = 0x88; // 取消收藏
	public final static int COLLECT_COED = 0x77; // 收藏
	protected final int MESSAGE_CODE = 100;
	public FinalHttp finalHttp;
	protected String host;
	protected String mImageFolder;
	protected LayoutInflater inflater;
	// 加载数据的设定
	/**
	 * 加载数据的大小
	 */
	public int limit = 10;
	/**
	 * 从开始的位置加载数据
	 */
	public int start = 0;

	// 是否显示加载的动画
	public boolean isShowLoading = true;
	protected int windowWidth;
	protected int windowHeight;
	/**
	 * Pending launch mode, set by startActivityWithLogin and read in onActivityLoginOkResult: 0
	 * means nothing pending, 1 means a plain start and 2 means a start for result with the saved
	 * code.
	 */
	private int startActivityState = 0;
	private static final int ID_LOGIN = 16;
	private Class<?> clazz;
	private int code;
	protected String mImageTitleFolder;

	/**
	 * 操作数据库用的库
	 */
	private static final String PERSONAL_DB_NAME = "Personal_Collection.db";
	protected String mDatabasePath;

	/**
	 * 打电话
	 */
	public void callTelPhone() {
		String callNumber = ServiceApplication.getInstance().getCallNumber();
		// A null or empty number shows a message instead of dialing, and the fade transition is
		// applied only after a dial.
		if (TextUtils.isEmpty(callNumber)) {
			showToast(2131165301);
		} else {
			PhoneInfoUtils.callTel(callNumber, this);
			startAlphaAnim();
		}
	}

	private void initDataBase() {
		File sdcard_dir = null;
		// External storage is used when it is mounted, in a folder named after the package;
		// otherwise the app cache directory is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 优先保存到SD卡中
			File sd_dir = Environment.getExternalStorageDirectory();
			sdcard_dir = new File(sd_dir, this.getPackageName());
			if (!sdcard_dir.exists()) {
				sdcard_dir.mkdirs();
			}
		} else {
			// 否则使用内存路径
			sdcard_dir = this.getCacheDir();
		}
		// mDatabasePath must be set here first, because initImageDir and initTitleImageDir build
		// their folders inside it, for example <dir>/pics and <dir>/titlepics.
		mDatabasePath = sdcard_dir.getAbsolutePath();
		mFinalDb = FinalDb.create(this, mDatabasePath, PERSONAL_DB_NAME);

	}

	/**
	 * 获得图片的路径
	 */
	private void initImageDir() {
		File dir = new File(mDatabasePath, "pics");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mImageFolder = dir.getAbsolutePath();
	}

	/**
	 * 初始化参数
	 */
	private void initParameter() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
		host = ServiceApplication.getInstance().host;
		finalHttp = new FinalHttp();
		inflater = LayoutInflater.from(this);
		modelBiz = ServiceApplication.getInstance().modelBiz;
		// Runs last because it sets imm and the storage paths that the rest of the class relies
		// on.
		initPersonalColl();
	}

	/**
	 * 初始化输入法和存储目录
	 */
	private void initPersonalColl() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initDataBase();
		initImageDir();
		initTitleImageDir();
	}
	private void initTitleImageDir() {
		File dir = new File(mDatabasePath, "titlepics");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mImageTitleFolder = dir.getAbsolutePath();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every shared field is assigned here, so a subclass that reads them before calling
		// super.onCreate sees null or zero.
		initParameter();
	}

	/*
	 * 关闭finalHttp
	 */
	public void refinalNull() {
		// After this call, code that uses finalHttp needs refinalNew first.
		finalHttp = null;
	}

	/**
	 * 打开finalHttp
	 */
	public void refinalNew() {
		finalHttp = new FinalHttp();
	}

	public void showToast(int msgId) {
		ToastSingleUtil.showToast(getString(msgId));
	}

	public void showToast(String msg) {
		ToastSingleUtil.showToast(msg);
	}

	public void startActivityByHomeIcon(HomeIcon homeIcon) {
		// Icons whose code is null or empty are ignored instead of being launched.
		if (!checkActivityCodeEmpty(homeIcon)) {
			Intent intent = new Intent(this,
					modelBiz.getHomePageClass(homeIcon));
			intent.putExtra(HOMEICON, homeIcon);
			startActivity(intent);
		}

	}

	/**
	 * True only for a HomeIcon or CenterIcon with a null or empty code; any other object returns
	 * false and counts as launchable.
	 */
	protected boolean checkActivityCodeEmpty(Object obj) {
		if (obj instanceof HomeIcon) {
			return TextUtils.isEmpty(((HomeIcon) obj).code);
		} else if (obj instanceof CenterIcon) {
			return TextUtils.isEmpty(((CenterIcon) obj).code);
		}
		return false;
	}

	public void startActivityByCenter(CenterIcon centerIcon) {
		// Unlike the home icon path, this does not check the icon's code.
		Intent intent = new Intent(this,
				modelBiz.getCenterDetailClass(centerIcon));
		intent.putExtra(CENTERICON, centerIcon);
		startActivity(intent);
	}

	protected void startMessageActvity() {
		if (ServiceApplication.getInstance().isLogin()) {
			// Both branches use MESSAGE_CODE, so the caller's result handler gets 100 whether the
			// message screen or the login screen returns.
			startAlphaAnim(new Intent(this, MessageActvity.class),
					MESSAGE_CODE);
		} else {
			startAlphaAnim(new Intent(this, LoginActivity.class), MESSAGE_CODE);
		}
	}

	protected void startCenter() {
		Intent intent = new Intent(this, modelBiz.getCenterClass());
		// CLEAR_TOP reuses the centre screen and removes screens above it, and finish() also
		// closes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	protected void startActivityWithLogin(Class<?> clazz) {
		if (!ServiceApplication.getInstance().isLogin()) {
			// The target is saved so it can be opened after login succeeds.
			startActivityState = 1;
			this.clazz = clazz;
			startLoginActivity();
		} else {
			// The call goes to super so that a subclass override of startActivity is bypassed.
			super.startActivity(new Intent(this, clazz));
		}
	}

	protected void startActivityWithLogin(Class<?> clazz, int code) {
		if (!ServiceApplication.getInstance().isLogin()) {
			startActivityState = 2;
			this.clazz = clazz;
			this.code = code;
			startLoginActivity();
		} else {
			super.startActivityForResult(new Intent(this, clazz), code);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK answer to the ID_LOGIN request replays the pending launch; super is
		// still called for every result.
		if (ID_LOGIN == requestCode && resultCode == RESULT_OK) {
			onActivityLoginOkResult(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onActivityLoginOkResult(Intent data) {
		if (clazz != null) {
			if (startActivityState == 1) {
				super.startActivity(new Intent(this, clazz));
			} else if (startActivityState == 2) {
				super.startActivityForResult(new Intent(this, clazz), code);
			}

		}
	}

	protected void startAlphaAnim() {
		// The fade is only a transition override, so it must follow a startActivity call to have
		// any effect.
		overridePendingTransition(2130968582, 2130968583);
	}

	protected void startAlphaAnim(Intent intent) {
		// Despite its name, this overload starts the activity without overriding the transition.
		startActivity(intent);
	}

	protected void startAlphaAnim(Intent intent, int code) {

		startActivityForResult(intent, code);
		overridePendingTransition(2130968582, 2130968583);
	}

	private InputMethodManager imm;

	/**
	 * 隐藏输入法
	 * 
	 * @param v
	 */
	protected void hideInputMethod(View v) {
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	protected void showInputMethod(View v) {
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * The clear icon starts hidden and is shown only while the field has text. Tapping it empties
	 * the field, which fires onTextChanged with length 0 and hides it again.
	 */
	protected void clearMethod(final ImageView clearImage, final TextView editText) {
		clearImage.setVisibility(View.INVISIBLE);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					clearImage.setVisibility(View.VISIBLE);
				} else {
					clearImage.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		clearImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

	}

	protected void startLoginActivity1() {


		Intent intent;
		// A logged-in user goes to the centre screen and anyone else goes to login; both intents
		// carry isFromHome set to true.
		if (ServiceApplication.getInstance().isLogin()) {
			intent = new Intent(this, modelBiz.getCenterClass());
		} else {
			intent =  new Intent(this, LoginActivity.class);
		}
		intent.putExtra("isFromHome", true);
		startAlphaAnim(intent);
	}

	protected void startBaiduMapActivity() {
		Intent intent = new Intent(this, BaiduMapActivity.class);
		startAlphaAnim(intent);
	}

	protected void startLoginActivity() {
		// ID_LOGIN (16) is the only request code that onActivityResult replays, so calling
		// startLoginActivity(int) with another id does not trigger the pending launch.
		startLoginActivity(ID_LOGIN);
	}

	public void startLoginActivity(int id) {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, id);

	}

}
