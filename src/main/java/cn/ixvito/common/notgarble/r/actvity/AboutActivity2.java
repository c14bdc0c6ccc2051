/*
 * Shows the about page as a list. A header holds an image carousel and a foldable summary,
 * followed by one section of contact columns from the reply plus any sub-sections. request() posts
 * the about query with CODE_ABOUT, onSuccess sends that reply to parseJson, and setContentData
 * fills the header and hands the sections to AboutListAdapter together with handler. Row taps come
 * back to handler as messages. sendColumnAction maps a column's type to an action code and
 * re-sends it to the same handler, whose switch calls the dialer, SMS, mail, browser, map,
 * clipboard or a weibo follow. The weibo share objects are created once and reused, so
 * onActivityResult can hand back the authorisation result.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.garble.share.SinaShare;
import cn.ixvito.common.garble.share.TencentShare;
import cn.ixvito.common.notgarble.r.adapter.AboutListAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.CommonUtil;
import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;
import cn.ixvito.common.notgarble.r.util.PhonePopupwindow;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.CustomListView;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.unr.bean.AboutColumn;
import cn.ixvito.common.notgarble.unr.bean.BaseMapBean;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.NewAbout;
import cn.ixvito.common.notgarble.unr.bean.NewAboutResult;
import cn.ixvito.common.notgarble.unr.bean.SubAbout;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.log.Logger;

import org.json.JSONObject;

/**
 * 关于
 */
public class AboutActivity2 extends BaseHttpTitleActivity {
	protected static final String TAG = AboutActivity2.class.getSimpleName();
	/** 跳转参数名称 */
	public static final String EXTRA_ABOUT = "about";
	/** 基本信息记录 */
	private HomeIcon mOutHomeIcon;
	/** ListView */
	private CustomListView mListView;
	private View mHeadView;
	private ImageView mShowImage;
	/** 介绍内容 */
	TextView mDescTV;
	/** 展示更多控件 */
	View mShowLayout;
	/** 详细内容 */
	private LinearLayout mContent;
	/** 详细内容 */
	private TextView mShowTV;
	/** 是否展开 */
	private boolean isShow = true;
	/** 自定义中间View */
	private AdvertisingView2D carHomePicture;
	/** 新浪微博分享-授权使用 */
	private SinaShare sinaShare;
	/** 腾讯微博分享-授权使用 */
	private TencentShare tencenShare;
	private PopupWindow window;
	private PhonePopupwindow popupwindow;
	
	/** 请求数据 */
	private static final int CODE_ABOUT = 1;
	/**
	 * Column type names. Each also serves as the Bundle key under which sendColumnAction stores
	 * the column's value and the handler reads it back.
	 */
	public static final String TYPE_WEBSITE = "website";
	public static final String TYPE_PHONE = "phone";
	public static final String TYPE_TEL = "tel";
	public static final String TYPE_EMAIL = "email";
	public static final String TYPE_FAX = "fax";
	public static final String TYPE_SINAWB = "sinaWb";
	public static final String TYPE_TENCENTWB = "tencentWb";
	public static final String TYPE_WEIXIN = "weixin";
	public static final String TYPE_ADDRESS = "address";
	/** 开启网址 */
	public static final int WEBSITE = 11;
	/** 发送邮件 */
	public static final int EMAIL = 12;
	/** 复制 */
	public static final int WEIXIN = 13;
	/** 关注腾讯微博 */
	public static final int TENCENTWB = 14;
	/** 关注新浪微博 */
	public static final int SINAWB = 15;
	/** 拨打电话号码—座机电话 */
	public static final int TEL = 16;
	/** 发送传真 */
	public static final int FAX = 17;
	/** 拨打电话号 */
	public static final int PHONE = 18;
	/** 查看地址 */
	public static final int ADDRESS = 19;
	/** 拨打电话 */
	public static final int CALL_PHONE = 20;
	/**
	 * Created with the activity, so its messages run on that thread's looper. It receives both the
	 * adapter's column taps and the action messages that sendColumnAction posts back to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HomeActivity.WHAT_ABOUT:
			case HomeActivity.WHAT_PHONE_ABOUT:
				// A tap is not acted on here but re-posted as an action message, so both routes
				// end in the cases below.
				sendColumnAction(msg.what, (AboutColumn) msg.getData().getSerializable("column"));
				break;
			case TEL:
				if(msg.getData() != null){
					// TEL and CALL_PHONE both go through callPhone, which lets the user pick from
					// a comma-separated list.
					callPhone(msg.getData().getString(TYPE_TEL));
				}
				break;
			case PHONE:
				// A mobile row sends an SMS; dialling it comes through CALL_PHONE instead.
				sendSMS(msg.getData().getString(TYPE_PHONE));
				break;
			case ADDRESS:
				if(msg.getData() != null){
					BaseMapBean baseMap1 = (BaseMapBean) msg.getData().getSerializable("baseMap");
					startBaiduMapActivity(baseMap1);
				}
				break;
			case WEIXIN:
				if(msg.getData() != null){
					String weixin = msg.getData().getString(TYPE_WEIXIN);
					// The WeChat id is copied to the clipboard.
					CommonUtil.copy(weixin, getApplicationContext());
					showToast(R.string.copy_success);
				}
				break;
			case SINAWB:
				if(msg.getData() != null){
					bindSinaWB(msg.getData().getString(TYPE_SINAWB));
				}
				break;
			case TENCENTWB:
				if(msg.getData() != null){
					bindTencenWB(msg.getData().getString(TYPE_TENCENTWB));
				}
				break;
			case EMAIL:
				if(msg.getData() != null){
					sendEmail(msg.getData().getString(TYPE_EMAIL));
				}
				break;
			case CALL_PHONE:
				if(msg.getData() != null){
					callPhone(msg.getData().getString(TYPE_PHONE));
				}
				break;
			case WEBSITE:
				openNet(msg.getData().getString(TYPE_WEBSITE));
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected int getContentView() {
		// The caller's icon supplies the title in getTitleString, so this must run before it.
		mOutHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.activity_about2;
	}

	@Override
	protected String getTitleString() {
		return mOutHomeIcon.title;
	}

	@Override
	protected void initView(View rootView) {
		mListView = (CustomListView) rootView.findViewById(R.id.lv_right);
		initListHeadView();
		// Made after the list header is built; callPhone uses it.
		popupwindow = new PhonePopupwindow();
	}
	/** 初始化头部View */
	private void initListHeadView() {
		mHeadView = inflater.inflate(R.layout.about_header_layout, null);
		mContent = (LinearLayout) mHeadView.findViewById(R.id.content_layout);
		mDescTV = (TextView) mHeadView.findViewById(R.id.desc_text);
		mShowLayout = mHeadView.findViewById(R.id.show_layout);
		mShowTV = (TextView) mHeadView.findViewById(R.id.show_text);
		mShowImage = (ImageView) mHeadView.findViewById(R.id.show_imageview);
		initAdvertisingView2D();
		// Added in initView, before setListAdapter ever sets an adapter.
		mListView.addHeaderView(mHeadView);
	}
	/** 图片轮播控件 */
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) mHeadView.findViewById(R.id.car_home_picture);
		carHomePicture.setDotId(R.drawable.circle_point,R.drawable.circle_point_);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		// 设置初始显示位置
		carHomePicture.setDotLocation(2);
		// 设置点的背景
		carHomePicture.setDotBg(0);
		carHomePicture.setDotLayoutParams(DotLocation.BOTTOM);
		carHomePicture.setImageListener(new ImageDisplayLister() {
			@Override
			public void displayImage(String url, ScaleImageView imageview) {
				//如果无法加载Bitmap,则加载默认图片
				xFinalBitmap.display(imageview, url, 
						R.drawable.default_image, R.drawable.default_image);
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected void request() {
		//获取关于
		post(R.string.app_about, new JSONObject(), CODE_ABOUT);
	}
	/** 打开网址 */
	final void openNet(String nets) {
		if (!TextUtils.isEmpty(nets)) {
			if (nets.contains("http://")) {
				nets = nets.replace("http://", "");
			}
			Uri uri = Uri.parse(nets.startsWith("https://") ? nets : "http://" + nets);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/** 发邮件*/
	final void sendEmail(String email) {
		if (!TextUtils.isEmpty(email)) {
			Uri uri = Uri.parse("mailto:" + email);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			// Checks that some app can take a mailto intent before starting it, and shows a toast
			// if none can.
			if(intent.resolveActivityInfo(getPackageManager(), 0) != null){
				startActivity(intent);
			}else{
				showToast(R.string.send_emailfial);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_layout: //展开或收起详细内容
			openOrCloseDesc();
			break;
		default:
			break;
		}
	}
	/**
	 * 展开或者收起详细内容
	 */
	private void openOrCloseDesc() {
		if (isShow) { // 当处于折叠状态
			// Expands only when at least five lines are laid out, since shorter text has nothing
			// hidden; in that case isShow stays true.
			int lines = mDescTV.getLineCount();
			Logger.d(TAG, "lines=" + lines);
			if (lines >= 5) { // 详细内容大于5行才展开
				mDescTV.setMaxLines(Integer.MAX_VALUE);
				mShowTV.setText(R.string.packup);
				mShowImage.setImageResource(R.drawable.dowm);
				isShow = false;
			}
		} else { // 当处于展开状态
			mDescTV.setMaxLines(5);
			mShowTV.setText(R.string.show);
			mShowImage.setImageResource(R.drawable.right);
			isShow = true;
		}
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void setListener(View rootView) {
		// mHeadView is created in initView, so this needs that call first.
		mHeadView.findViewById(R.id.show_layout).setOnClickListener(this);
	}
	@Override
	protected void onSuccess(String json, int requestId) {
		// Only replies tagged CODE_ABOUT are parsed; other request ids are ignored.
		switch (requestId) {
		case CODE_ABOUT:
			parseJson(json);
			break;
		default:
			break;
		}
	}

	private void parseJson(String json) {
		try {
			// The whole reply maps onto NewAboutResult. A parse failure, or a null about that
			// setContentData cannot read, is printed and leaves the list as it was.
			NewAboutResult result = GsonUtils.getBean(json, NewAboutResult.class);
			NewAbout about = result.about;
			setContentData(about);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示数据 */
	private void setContentData(NewAbout about) {
		// The carousel gets all image URLs and starts scrolling again on each load.
		carHomePicture.setImageUrls(about.urls);
		carHomePicture.startScroll();
		if (StringUtils.isNotEmpty(about.summary)) {
			// Each line break gets two full-width spaces after it, and the first line gets the
			// same, so every paragraph is indented. An empty summary hides the content block
			// instead.
			about.summary = about.summary.replace("\n", "\n　　");
			mDescTV.setText("　　"+about.summary);
		} else {
			mContent.setVisibility(View.GONE);
		}
		// This runs later on the view's queue, once the summary is laid out, and hides the
		// expand row when the summary is shorter than five lines.
		mDescTV.post(new Runnable() {
			
			@Override
			public void run() {
				if (mDescTV.getLineCount() < 5) {
					mShowLayout.setVisibility(View.GONE);
				}
			}
		});
		setListAdapter(about);
	}
	/** 设置ListView数据 */
	private void setListAdapter(NewAbout about) {
		// The list always starts with one section, named from a string resource, that holds the
		// top-level columns. Each sub-section follows in the reply's order; a null or empty
		// subAbout adds nothing.
		List<SubAbout> subAboutList = new ArrayList<SubAbout>();
		SubAbout myAbout = new SubAbout();
		myAbout.name = getString(R.string.baout_detail_info);
		myAbout.columns = about.columns;
		subAboutList.add(myAbout);
		if(!CommonUtil.isNullOrEmpty(about.subAbout)){
			subAboutList.addAll(about.subAbout);
		}
		// The adapter gets handler, so row taps arrive as messages.
		AboutListAdapter adapter = new AboutListAdapter(subAboutList, this, handler);
		mListView.setAdapter(adapter);
	}
	
	/**
	 * 绑定新浪微博
	 * @param sinaWB 新浪微博账号
	 */
	protected void bindSinaWB(String sinaWB) {
		if (StringUtils.isEmpty(sinaWB)) {
			showToast(R.string.parameter_error);
		} else {
			// Made once and kept, so a later tap and onActivityResult use the same object. When it
			// is not authorised, release() is called instead of follow.
			if(sinaShare == null){
				sinaShare = new SinaShare(this);
			}
			if (!sinaShare.isAuthorized()) {
				sinaShare.release();
			} else {
				sinaShare.follow(sinaWB);
			}
		}
	}
	
	/**
	 * 绑定腾讯微博
	 * @param tencentWB 腾讯微博账号
	 */
	protected void bindTencenWB(String tencentWB) {
		if (StringUtils.isEmpty(tencentWB)) {
			showToast(R.string.parameter_error);
		} else {
			// Same lazily made share as bindSinaWB, for the Tencent account.
			if(tencenShare == null){
				tencenShare = new TencentShare(this);
			}
			if (!tencenShare.isAuthorized()) {
				tencenShare.release();
			} else {
				tencenShare.follow(tencentWB);
			}
		}
	}
	/**
	 * 
	 * 打电话
	 *
	 * @param phone
	 */
	protected void callPhone(String phone) {
		if(!TextUtils.isEmpty(phone)){
			// Numbers are split on commas without trimming. "123,456" gives two entries and opens
			// the chooser at the bottom of rl_content_layout, while "123" is dialled directly.
			String[] phones = phone.split(",");
			List<String> phoneList = new ArrayList<String>();
			for (int i = 0; i < phones.length; i++) {
				phoneList.add(phones[i]);
			}
			if (phones != null && phones.length > 1) {
				popupwindow.initPopupwindow(this, phoneList);
				window = popupwindow.getWindow();
				if (window != null) {
					window.showAtLocation((View) findViewById(R.id.rl_content_layout),
							Gravity.BOTTOM, 0, 0);
				}
			} else if (phones != null && phones.length == 1) {
				PhoneInfoUtils.callTel(phones[0], this);
			}
		}
	}
	/**
	 * 
	 * 发送短信
	 *
	 * @param mobilePhone 手机号码
	 */
	protected void sendSMS(String mobilePhone) {
		if(!TextUtils.isEmpty(mobilePhone)){
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + mobilePhone));
			// The message body starts empty.
			intent.putExtra("sms_body", "");
			startActivity(intent);
		}
	}
	/**
	 * 启动百度地图
	 * @param baseMap 地址相关参数
	 */
	protected void startBaiduMapActivity(BaseMapBean baseMap) {
		// Opens the map only for a place that CommonUtil reports as non-empty, passing it under
		// EXTRA_ABOUT.
		if(!CommonUtil.isNullOrEmpty(baseMap)){
			Intent intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra(EXTRA_ABOUT, baseMap);
			startAlphaAnim(intent);
		}
	}

	/**
	 * Passes a contact row's tap on to the action of its type, with the value under the type's key
	 * and an address row's place under "baseMap": the phone icon dials the mobile, a mobile row
	 * texts it.
	 */
	private void sendColumnAction(int what, AboutColumn column) {
		// A tap without a column or a type does nothing.
		if (column == null || column.type == null) {
			return;
		}
		int action;
		// The phone-icon message always becomes CALL_PHONE, whatever the type. The number is read
		// back under the phone key, so it only dials when the column's type is phone. Other taps
		// are mapped by type, and an unknown type is dropped. Example: a tel column "123,456"
		// becomes TEL (16), and callPhone shows the chooser.
		if (what == HomeActivity.WHAT_PHONE_ABOUT) {
			action = CALL_PHONE;
		} else if (TYPE_WEBSITE.equals(column.type)) {
			action = WEBSITE;
		} else if (TYPE_EMAIL.equals(column.type)) {
			action = EMAIL;
		} else if (TYPE_WEIXIN.equals(column.type)) {
			action = WEIXIN;
		} else if (TYPE_SINAWB.equals(column.type)) {
			action = SINAWB;
		} else if (TYPE_TENCENTWB.equals(column.type)) {
			action = TENCENTWB;
		} else if (TYPE_TEL.equals(column.type)) {
			action = TEL;
		} else if (TYPE_FAX.equals(column.type)) {
			action = FAX;
		} else if (TYPE_PHONE.equals(column.type)) {
			action = PHONE;
		} else if (TYPE_ADDRESS.equals(column.type)) {
			action = ADDRESS;
		} else {
			return;
		}
		Message message = handler.obtainMessage(action);
		Bundle data = new Bundle();
		// The value is stored under the column's own type name. baseMap is added for every type
		// and is null when the column has none.
		data.putString(column.type, column.value);
		data.putSerializable("baseMap", column.baseMap);
		message.setData(data);
		handler.sendMessage(message);
	}

	/** The weibo authorisation's result, handed to the share that asked for it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean result;
		// Code 10 goes to the Tencent share and any other code to Sina. If that share was never
		// made here, no toast is shown.
		if (requestCode == 10 && tencenShare != null) {
			result = tencenShare.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode != 10 && sinaShare != null) {
			result = sinaShare.onActivityResult(requestCode, resultCode, data);
		} else {
			return;
		}
		ToastUtil.show(result ? R.string.authorized_sucessfull : R.string.authorized_fail);
	}
}
