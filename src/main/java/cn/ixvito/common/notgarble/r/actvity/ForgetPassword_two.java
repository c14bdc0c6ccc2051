/*
 * Second recovery step. It takes the phone number from the "phone" extra, checks the new password
 * with StringUtils.isPw and posts phone and newPassword. The reply is read as raw JSON; on
 * CODE_SUCCESS it sets RESULT_OK and finishes, which ForgetPassword also finishes on. reLoad sends
 * the same submission again.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码
 * 
 */
public class ForgetPassword_two extends BaseHttpTitleActivity {

	private EditText new_pw;
	/**
	 * Stored as Object and put into the JSON as is; org.json drops a key whose value is null, so a
	 * missing extra sends no phone.
	 */
	private Object phone;

	@Override
	protected int getContentView() {

		phone = getIntent().getStringExtra("phone");

		return R.layout.ac_forget_password_two;
	}

	@Override
	protected String getTitleString() {

		return getString(R.string.reset_pd);
	}

	@Override
	protected void initView(View view) {

		new_pw = (EditText) findViewById(R.id.new_pw);
		ImageView new_pw_clear = (ImageView) findViewById(R.id.new_pw_clear);
		View finish = findViewById(R.id.finish);

		clearMethod(new_pw_clear, new_pw);

		finish.setOnClickListener(this);
	}

	@Override
	protected boolean isReturn() {

		return false;
	}

	@Override
	protected void request() {


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:
			String pw = new_pw.getText().toString();

			// A password that fails isPw only shows the please_six hint; enter runs only after the
			// check passes.
			if(!StringUtils.isPw(pw)){
				ToastUtil.show(getString(R.string.please_six));
			}else {
			enter();
			}
			break;
		}

	}

	private void enter() {
		try {

			JSONObject data = new JSONObject();

			data.put("phone", phone);

			data.put("newPassword", new_pw.getText().toString());

			postDialog(R.string.urlPath_commitSetPassword, data);

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess(String strMsg, int flag) {

		try {
			// getInt throws if "code" is missing or not numeric; the catch below then swallows it,
			// so no message is shown.
			JSONObject object = new JSONObject(strMsg);
			int errorCode = object.getInt("code");
			showToast(object.getString("msg"));
			if (errorCode == HttpJsonResult.CODE_SUCCESS) {
				// ForgetPassword checks RESULT_OK under request code 100 and finishes as well.
				setResult(RESULT_OK);
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {
		enter();
	}

}
