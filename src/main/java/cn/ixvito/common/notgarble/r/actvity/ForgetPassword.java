/*
 * First step of password recovery. It checks the phone number and posts a code request (flag 1);
 * on success it starts a MyCount timer that locks and relabels the code button once a second.
 * Pressing next posts the phone and code (flag 2), and onSuccess routes on the flag. A passed
 * check cancels the timer, restores the button and opens ForgetPassword_two with request code 100.
 * When that screen returns RESULT_OK this activity finishes too. phoneNum is rewritten by both
 * request methods, so the number last submitted is the one forwarded.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.modebutton.CommonButton;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码的activity
 */
public class ForgetPassword extends BaseHttpTitleActivity {
	/**
	 * Package-visible so MyCount can disable and relabel it on every tick.
	 */
	Button getVerificationCode;
	private MyCount myCount;
	private CommonButton goNext;
	private EditText telephoneNum;
	private EditText verificationCode;
	private String phoneNum;
	private ImageView phone_num_clear, phone_code_clear;
	/**
	 * 60 * 1000 = 60000 ms; with the 1000 ms interval the label counts down from about 60 seconds.
	 */
	private final int time = 60 * 1000;

	@Override
	protected int getContentView() {
		// MyCount keeps this activity so its callbacks can reach getVerificationCode and reButton;
		// it does not run until goCountdown starts it.
		myCount = new MyCount(this, time, 1000);
		return R.layout.activity_forget_password;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.forget_password);
	}

	@Override
	protected void initView(View view) {
		telephoneNum = (EditText) findViewById(R.id.telephone_num);

		String phone = SharedPreferencesHelper.getStringValue(this,
				"forget_phone_key");
		if (StringUtils.isNotEmpty(phone))
			telephoneNum.setText(phone);

		verificationCode = (EditText) findViewById(R.id.verification_code);

		phone_num_clear = (ImageView) findViewById(R.id.phone_num_clear);
		phone_code_clear = (ImageView) findViewById(R.id.phone_code_clear);

		clearMethod(phone_num_clear, telephoneNum);
		clearMethod(phone_code_clear, verificationCode);

		// This runs after the saved "forget_phone_key" value is applied, so a non-empty registered
		// number replaces it.
		String regPhoneNum = ServiceApplication.getInstance().getRegPhoneNum();

		if (StringUtils.isNotEmpty(regPhoneNum))
			telephoneNum.setText(regPhoneNum);

		getVerificationCode = (Button) findViewById(R.id.get_verification_code);
		goNext = (CommonButton) findViewById(R.id.go_next);
		getVerificationCode.setOnClickListener(this);
		goNext.setOnClickListener(this);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_next:
			goToNextActivity();
			break;
		case R.id.get_verification_code:
			requestVerificationCode();
			break;
		}
	}

	@Override
	protected void request() {

	}

	/**
	 * 前往下一个Activity
	 */
	private void goToNextActivity() {
		phoneNum = telephoneNum.getText().toString();
		String veriCode = verificationCode.getText().toString();

		if (StringUtils.isEmpty(phoneNum)) {
			telephoneNum.requestFocus();
			ToastUtil.show(getString(R.string.please_fill_phone_num));
			return;
		}
		// Only numbers shorter than 11 characters are rejected: "1380013800" (10 characters)
		// fails, while longer or non-digit input passes.
		if (phoneNum.length() < 11) {
			telephoneNum.requestFocus();
			ToastUtil.show(getString(R.string.please_correct_phone));
			return;
		}
		if (StringUtils.isEmpty(veriCode)) {
			verificationCode.requestFocus();
			ToastUtil.show(getString(R.string.please_code));
			return;
		}

		JSONObject data = new JSONObject();
		try {
			data.put("phone", phoneNum);
			data.put("code", veriCode);
			// Flag 2 sends the response to the else branch of onSuccess.
			postDialog(R.string.urlPath_isCanSetPassword, data, 2);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess(String strMsg, int flag) {
		// Flag 1 is the code request: on success only the countdown starts; code 605 shows the
		// server message and other failures show nothing.
		if (flag == 1) {
			try {
				HttpJsonResult result = GsonUtils.getBean(strMsg,
						HttpJsonResult.class);
				if (result == null) {
					return;
				}
				if (result.code == 605) {
					showToast(result.msg);
				}
				if (result.isSuccess()) {// 成功之后
					goCountdown();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				HttpJsonResult result = GsonUtils.getBean(strMsg,
						HttpJsonResult.class);
				if (result == null) {
					return;
				}

				// In the verification branch the server message is shown for every parsed
				// response, pass or fail.
				showToast(result.msg);

				if (result.code == 605) {
					showToast(result.msg);
				}
				if (result.isSuccess()) {// 成功之后--进入下一个页面
					goToNext();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void reLoad() {

	}

	/**
	 * 开始倒计时
	 */
	private void goCountdown() {
		myCount.start();
	}

	/**
	 * 转到下一个页面
	 */
	private void goToNext() {
		// CountDownTimer.cancel does not call onFinish, so reButton below has to restore the
		// button itself.
		myCount.cancel();

		Intent intent = new Intent(this, ForgetPassword_two.class);
		intent.putExtra("phone", phoneNum);
		// Request code 100 is the one onActivityResult checks.
		startActivityForResult(intent, 100);
		reButton();
	}

	/**
	 * 恢复获取验证码按钮
	 */

	final void reButton() {
		getVerificationCode.setEnabled(true);
		getVerificationCode.setText(getString(R.string.get_vertification_code));
		getVerificationCode.setBackgroundColor(getResources().getColor(
				R.color.blue_btn));
	}

	/**
	 * 请求验证码
	 */
	private void requestVerificationCode() {
		phoneNum = telephoneNum.getText().toString();
		if (StringUtils.isEmpty(phoneNum)) {
			telephoneNum.requestFocus();
			ToastUtil.show(getString(R.string.please_fill_phone_num));
			return;
		}
		if (phoneNum.length() < 11) {
			telephoneNum.requestFocus();
			ToastUtil.show(getString(R.string.please_correct_phone));
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("phone", phoneNum);
			// Flag 1 marks this response as a code request in onSuccess.
			postDialog(R.string.urlPath_requestIdentifyCode, data, 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaves the flow once the new password is saved, so Back does not return to this step.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			finish();
		}
	}

}
