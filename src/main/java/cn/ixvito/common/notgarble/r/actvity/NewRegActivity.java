/*
 * Runs the first step of registration, which is phone verification. The get-code button checks the
 * phone number and posts it with tag 1. A "200" reply starts a background countdown that sends one
 * message per second to the handler, and the handler greys out and relabels the button until the
 * count reaches zero. The next button checks both the phone number and the code, then posts them
 * with tag 2. A successful reply opens NewRegNickActivity, passing the phone number and the
 * isFromHome flag. isVerificationCode records which of the two requests reLoad should repeat.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.modebutton.CommonButton;
import cn.ixvito.common.notgarble.unr.util.CheckData;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegActivity extends BaseHttpTitleActivity {

	Button getVerificationCode;
	private CommonButton goNext;
	private EditText telephoneNum;
	private EditText verificationCode;
	private String phoneNum;
	private boolean isFromHome;
	/**
	 * Set true at the start of requestVerificationCode and cleared only when the code request
	 * returns "200", so reLoad retries the code request until one succeeds.
	 */
	private boolean isVerificationCode; // false 登录 true 获取验证码
	/**
	 * Kept so that onDestroy unregisters the same instance that initView registered.
	 */
	private NewRegBroadcast receiver;
	private ImageView phone_num_clear;

	/**
	 * Starting value of the countdown; the loop runs from 60 down to 0 inclusive, so it sends 61
	 * messages about one second apart.
	 */
	int time = 60;
	Thread t;
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs where the button
	 * may be changed; the counting thread never touches views itself.
	 */
	Handler handler = new Handler() {

		// 重写handleMessage()方法，根据msg中what的值判断是否执行后续操作
		public void handleMessage(android.os.Message msg) {

			// The cast comes before the what check because every message, sent only by publish,
			// carries an Integer in obj.
			int second = (Integer) msg.obj;
			if (msg.what == 2) {
				if (second > 0) {
					// 正在获取验证码
					getVerificationCode.setEnabled(false);
					// For example, second 42 shows "42" followed by the R.string.time text.
					getVerificationCode.setText(msg.obj + getString(R.string.time));
					getVerificationCode.setBackgroundColor(getResources().getColor(R.color.gray));
				} else {
					// 倒计时结束，恢复按钮
					getVerificationCode.setBackgroundColor(getResources().getColor(R.color.blue));
					getVerificationCode.setEnabled(true);
					getVerificationCode.setText(getString(R.string.get_code));
				}
			}
		}

	};

	private void goCountdown() {
		t = new Thread() {
			public void run() {
				// Each pass publishes before it sleeps, so the first value (60) appears at once
				// and the last value, 0, re-enables the button.
				for (int i = time; i >= 0; i--) {
					publish(i);

					try {
						// An interrupted sleep is ignored and the loop carries on, so the count is
						// never cut short.
						Thread.sleep(1000);
					} catch (Exception e) {

					}
				}
			};

			public void publish(int second) {
				Message msg = new Message();
				// what 2 is the only value the handler acts on.
				msg.what = 2;
				msg.obj = second;
				handler.sendMessage(msg);
			}

		};
		t.start();

	}

	private void goToNext() {

		Intent intentNext = new Intent(this, NewRegNickActivity.class);
		// The key "phoneNum" matches NewRegNickActivity.PHONENUM, which the next screen reads.
		intentNext.putExtra("phoneNum", phoneNum);
		intentNext.putExtra("isFromHome", isFromHome);
		startActivity(intentNext);
	}

	/**
	 * 提交认证
	 */
	private void goToNextActivity() {
		// Stored in a field because goToNext reads it later, once the asynchronous reply has
		// arrived.
		phoneNum = telephoneNum.getText().toString();
		String veriText = verificationCode.getText().toString();
		// Checks run in order: empty, shorter than 11, fails CheckData.isMobileNO, empty code. The
		// first failure shows a toast, focuses the field and sends nothing.
		if (StringUtils.isEmpty(phoneNum)) {
			ToastUtil.show(getString(R.string.phone_is_null));
			telephoneNum.requestFocus();
		} else if (phoneNum.length() < 11) {
			ToastUtil.show(getString(R.string.phone_less_11));
			telephoneNum.requestFocus();
		} else if (!CheckData.isMobileNO(phoneNum)) {
			telephoneNum.requestFocus();
			ToastUtil.show(getString(R.string.phone_true));
		} else if (StringUtils.isEmpty(veriText)) {
			verificationCode.requestFocus();
			ToastUtil.show(getString(R.string.get_code));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("phone", phoneNum);
				jsonObject.put("code", veriText);
				// Tag 2 sends the reply to the HttpJsonResult branch of onSuccess.
				postDialog(R.string.http_url_phonecheck, jsonObject, 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 获取验证码
	 */
	private void requestVerificationCode() {
		// Set before validation, so even a rejected attempt makes reLoad retry the code request.
		isVerificationCode = true;
		String phone = telephoneNum.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.show(getString(R.string.phone_is_null));
			telephoneNum.requestFocus();
		} else if (phone.length() < 11) {
			telephoneNum.requestFocus();
			ToastUtil.show(getString(R.string.validate_phone_number));
		} else if (!CheckData.isMobileNO(phone)) {
			telephoneNum.requestFocus();
			ToastUtil.show(getString(R.string.phone_true));
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("phone", phone);
				// Tag 1 sends the reply to the raw-JSON branch of onSuccess.
				postDialog(R.string.http_url_regsender, jsonObject, 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected int getContentView() {
		// Defaults to false when the extra is absent; it is passed on unchanged to the next
		// screen.
		isFromHome = getIntent().getBooleanExtra("isFromHome", false);
		return R.layout.newreg;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.register_and_login);
	}

	@Override
	protected void initView(View view) {
		telephoneNum = (EditText) findViewById(R.id.edit_telephone);
		verificationCode = (EditText) findViewById(R.id.edit_validate);
		getVerificationCode = (Button) findViewById(R.id.getValidate);
		goNext = (CommonButton) findViewById(R.id.reg_go_next);
		getVerificationCode.setOnClickListener(this);

		phone_num_clear = (ImageView) findViewById(R.id.account_pn_clear);// 清空
		clearMethod(phone_num_clear, telephoneNum);
		goNext.setOnClickListener(this);
		receiver = new NewRegBroadcast(this);
		IntentFilter localIntentFilter = new IntentFilter(NewRegNickActivity.ACTION);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, localIntentFilter);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.getValidate: // 获取验证码
			requestVerificationCode();
			break;
		case R.id.reg_go_next: // 下一步
			goToNextActivity();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	@Override
	protected void onSuccess(String json, int tag) {
		// For the code request, "code" is read as a string. "605" shows msg, "200" starts the
		// countdown, and any other code does nothing. A missing key throws JSONException, which is
		// caught.
		if (tag == 1) {
			String code = "";
			String msg = "";
			try {
				JSONObject jsonObject = new JSONObject(json);
				code = jsonObject.getString("code");
				msg = jsonObject.getString("msg");

				if ("605".equals(code))
					showToast(msg);
				if ("200".equals(code)) {
					isVerificationCode = false;
					goCountdown();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// For the verification reply, result.msg is always toasted, and only isSuccess()
				// leads to the next screen.
				HttpJsonResult result = GsonUtils.getBean(json, HttpJsonResult.class);
				if (result != null) {
					showToast(result.msg);
					if (result.code == 605) {
						showToast(result.msg);
					}
					if (result.isSuccess()) {
						goToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void reLoad() {
		// Repeats whichever request the flag says was last attempted.
		if (isVerificationCode) {
			requestVerificationCode();
		} else {
			goToNextActivity();
		}

	}

	@Override
	protected void request() {

	}

}
