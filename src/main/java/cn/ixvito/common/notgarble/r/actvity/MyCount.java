/*
 * Drives ForgetPassword's code button during the countdown: each tick disables it, shows the
 * remaining whole seconds and turns it gray, and onFinish calls reButton to restore it. It keeps
 * the activity in a field for its whole run.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.os.CountDownTimer;

/**
 * 验证码的时间更换
 * 
 */
class MyCount extends CountDownTimer {
	final ForgetPassword forgetPassword;

	public MyCount(ForgetPassword forgetPassword,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.forgetPassword = forgetPassword;

	}

	@Override
	public void onFinish() {

		forgetPassword.reButton();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		forgetPassword.getVerificationCode.setEnabled(false);
		// Integer division drops the remainder: 59999 ms shows as 59.
		forgetPassword.getVerificationCode.setText(millisUntilFinished / 1000
				+ forgetPassword.getString(R.string.second_one_two));

		forgetPassword.getVerificationCode.setBackgroundColor(forgetPassword.getResources()
				.getColor(R.color.gray_btn));

	}

}
