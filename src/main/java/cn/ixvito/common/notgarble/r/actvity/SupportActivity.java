/*
 * Shows a contact page and turns taps on its rows into actions: dialling, email, SMS, following a
 * Sina or Tencent weibo account, opening the website in a browser, or opening a map. The title
 * comes from the HomeIcon extra, and the page makes no network request, so its request hooks are
 * empty. The share helpers are created on the first weibo tap, and onActivityResult sends their
 * callbacks back by request code and shows a success or error toast.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.garble.share.SinaShare;
import cn.ixvito.common.garble.share.TencentShare;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.unr.bean.BaseMapBean;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import net.tsz.afinal.log.Logger;

/**
 * 关于 支持Activity
 * 
 */
public class SupportActivity extends BaseHttpTitleActivity {
	/**
	 * Tag passed to Logger for the rows that only log.
	 */
	protected static final String TAG = SupportActivity.class.getSimpleName();
	protected TextView mDescTV;
	private TextView mAddressTV;
	protected TextView mZipcodeTV;
	private TextView mPhoneTV;
	private TextView mFaxTV;
	private TextView mEmailTV;
	private TextView mSinaWBTV;
	private TextView mTencentWBTV;
	private TextView mNetTV;
	private TencentShare mTencentShare;
	private SinaShare mSinaShare;

	/**
	 * Outcome of the most recent share callback, used only to choose the toast.
	 */
	private boolean result;
	private HomeIcon outHomeIcon;

	@Override
	protected int getContentView() {
		// getTitleString dereferences this object, so the activity must be started with a
		// "homeIcon" extra.
		outHomeIcon = (HomeIcon) getIntent().getSerializableExtra(
				"homeIcon");
		return R.layout.activity_desc;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void initView(View view) {
		mDescTV = (TextView) view.findViewById(R.id.desc);
		mAddressTV = (TextView) view.findViewById(R.id.address);
		mZipcodeTV = (TextView) view.findViewById(R.id.zipcode);
		mPhoneTV = (TextView) view.findViewById(R.id.tel);
		mFaxTV = (TextView) view.findViewById(R.id.fax);
		mEmailTV = (TextView) view.findViewById(R.id.email);
		mSinaWBTV = (TextView) view.findViewById(R.id.sina);
		mTencentWBTV = (TextView) view.findViewById(R.id.tencent);
		mNetTV = (TextView) view.findViewById(R.id.net);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 10 ? mTencentShare : mSinaShare) == null) {
			return; // no share of this request's kind was made on this screen
		}
		// Code 10 goes to the Tencent helper; any other code, including unrelated ones, goes to
		// the Sina helper when it exists.
		if (requestCode == 10) {
			result = mTencentShare.onActivityResult(requestCode, resultCode,
					data);
		} else {
			result = mSinaShare.onActivityResult(requestCode, resultCode, data);
		}
		if (result) {
			ToastUtil.show(R.string.publish_ok);
		} else {
			ToastUtil.show(R.string.publish_error);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The zipcode and weixin cases only log.
		case R.id.zipcode_layout:
			Logger.d(TAG, "click zipcode");
			break;
		case R.id.tel_layout:
			PhoneInfoUtils
					.callTel(mPhoneTV.getText().toString().trim(), this);
			break;
		case R.id.fax_layout:
			PhoneInfoUtils.callTel(mFaxTV.getText().toString(), this);
			break;
		case R.id.sendsms:
			sendSMS();
			break;
		case R.id.email_layout:
			PhoneInfoUtils.sendEmail(mEmailTV.getText().toString(), this);
			break;
		case R.id.sina_layout:
			bindSinaWB();
			break;
		case R.id.tencent_layout:
			bindTencentWB();
			break;
		case R.id.weixin:
			Logger.d(TAG, "click weixin");
			break;
		case R.id.net_layout:
			openNet();
			break;
		case R.id.address_layout:
			startBaiduMapActivity();
			break;
		default:
			break;
		}
	}

	private void openNet() {
		String netStr = mNetTV.getText().toString().trim();
		if (netStr.contains("http://")) {
			netStr = netStr.replace("http://", "").trim();
		}
		Uri netUri = Uri.parse(netStr.startsWith("https://") ? netStr : "http://" + netStr);
		Intent netintent = new Intent(Intent.ACTION_VIEW, netUri);
		startActivity(netintent);
	}

	private void bindSinaWB() {
		// The helper is created before the empty-account check, so it exists even when the tap
		// ends in a toast.
		if (mSinaShare == null)
			mSinaShare = new SinaShare(this);
		if (StringUtils.isEmpty(mSinaWBTV.getText().toString())) {
			showToast(R.string.no_weibo_num);
			return;
		}
		// Following only happens when already authorized; otherwise release is called instead.
		if (!mSinaShare.isAuthorized()) {
			mSinaShare.release();
		} else {
			mSinaShare.follow(mSinaWBTV.getText().toString());
		}

	}

	private void bindTencentWB() {
		if (mTencentShare == null)
			mTencentShare = new TencentShare(this);
		if (StringUtils.isEmpty(mTencentWBTV.getText().toString())) {
			showToast(R.string.no_weibo_num);
			return;
		}
		if (!mTencentShare.isAuthorized()) {
			mTencentShare.release();
		} else {
			mTencentShare.follow(mTencentWBTV.getText().toString());
		}
	}

	private void sendSMS() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The SMS recipient is taken from the fax field, and the mms-sms type opens the messaging
		// app.
		intent.putExtra("address", this.mFaxTV.getText().toString());// 电话号
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}

	@Override
	protected void startBaiduMapActivity() {
		Intent mapIntent = new Intent(this, BaiduMapActivity.class);
		BaseMapBean about = new BaseMapBean();
		// A fixed coordinate string is sent, not one derived from the address text; address and
		// phone come from the views.
		about.coordinate = "39.900000,116.400000";
		about.address = mAddressTV.getText().toString();
		about.phone = mPhoneTV.getText().toString();
		mapIntent.putExtra("about", about);
		startActivity(mapIntent);
	}

	@Override
	protected String getTitleString() {
		return outHomeIcon.title;
	}

	/**
	 * Left empty because this page never posts a request.
	 */
	@Override
	protected void onSuccess(String result, int requestCode) {
		
	}

	@Override
	protected void reLoad() {
		
	}

	@Override
	protected void request() {
		
	}

	@Override
	protected void setListener(View view) {
		// Only these eight rows get this listener here.
		view.findViewById(R.id.address_layout).setOnClickListener(this);
		view.findViewById(R.id.zipcode_layout).setOnClickListener(this);
		view.findViewById(R.id.tel_layout).setOnClickListener(this);
		view.findViewById(R.id.fax_layout).setOnClickListener(this);
		view.findViewById(R.id.email_layout).setOnClickListener(this);
		view.findViewById(R.id.sina_layout).setOnClickListener(this);
		view.findViewById(R.id.tencent_layout).setOnClickListener(this);
		view.findViewById(R.id.net_layout).setOnClickListener(this);
	}
}
