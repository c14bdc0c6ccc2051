/*
 * Runs the second step of registration. It receives phoneNum and isFromHome from the previous
 * screen, checks the nickname and password, and posts them with the phone number. On success it
 * stores the user in ServiceApplication, broadcasts ACTION, optionally opens the center screen,
 * records the phone number and finishes. checkData must run before requestData because the request
 * reads the fields it fills.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.modebutton.CommonButton;
import cn.ixvito.common.notgarble.unr.bean.User;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegNickActivity extends BaseHttpTitleActivity {
	public final static String PHONENUM = "phoneNum";
	/**
	 * Action of the broadcast sent on success; NewRegActivity registers its receiver for this
	 * action.
	 */
	public static String ACTION = "finish";
	private boolean isFromHome;
	private EditText nick;
	private EditText password;
	private CommonButton reg_edit;
	private String nickText;
	private String phoneNum;
	private String passwordText;
	private ImageView account_oldpassword_clear;
	private ImageView account_newpassword_clear;

	/**
	 * Trims both inputs and checks in order: empty nickname, nickname shorter than 2, empty
	 * password, password shorter than 6. For example, nickname "a" fails the second check, focuses
	 * that field and returns false.
	 */
	private boolean checkData() {
		boolean flag = false;
		passwordText = password.getText().toString().trim();
		nickText = nick.getText().toString().trim();
		if (StringUtils.isEmpty(nickText)) {
			nick.requestFocus();
			ToastUtil.show(getString(R.string.input_name));
		} else if (nickText.length() < 2) {
			nick.requestFocus();
			ToastUtil.show(getString(R.string.name_length_less));
		} else if (StringUtils.isEmpty(passwordText)) {
			password.requestFocus();
			ToastUtil.show(getString(R.string.password_null));
		} else if (passwordText.length() < 6) {
			password.requestFocus();
			ToastUtil.show(getString(R.string.password_length));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Sends the values checkData last stored, so reLoad resends them without checking again.
	 */
	private void requestData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("password", passwordText);
			jsonObject.put("loginName", nickText);
			jsonObject.put("phone", phoneNum);
			postDialog(R.string.http_url_regnick, jsonObject, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getContentView() {
		// Same key that NewRegActivity.goToNext writes.
		phoneNum = getIntent().getStringExtra(PHONENUM);
		isFromHome = getIntent().getBooleanExtra("isFromHome", false);
		return R.layout.regnick_edit;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.register_and_login);
	}

	@Override
	protected void initView(View view) {
		nick = (EditText) findViewById(R.id.reg_edit_nick);
		password = (EditText) findViewById(R.id.reg_edit_password);
		reg_edit = (CommonButton) findViewById(R.id.reg_edit);
		reg_edit.setOnClickListener(this);
		account_oldpassword_clear = (ImageView) findViewById(R.id.account_op_clear);// 清空
		account_newpassword_clear = (ImageView) findViewById(R.id.account_np_clear);// 清空
		clearMethod(account_oldpassword_clear, nick);
		clearMethod(account_newpassword_clear, password);

	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only reg_edit has this listener, so every click goes through validation.
		if (checkData()) {
			requestData();
		}

	}

	@Override
	protected void onSuccess(String json, int tag) {
		try {
			User user = GsonUtils.getBean(json, User.class);
			if (user.code == 605) {
				showToast(user.msg);
			} else {
				showToast(user.msg);
			}
			if (user != null) {// 注册成功后需要自动登录
				// Order on success: store the user, set RESULT_OK, broadcast, optionally go to the
				// center screen, save the phone number to the application and to preferences under
				// "echophone", then finish.
				if (user.isSuccess()) {
					ServiceApplication.getInstance().setUser(user);
					showToast(user.msg);
					setResult(RESULT_OK);
					Intent intent = new Intent(ACTION);
					sendBroadcast(intent);
					if (isFromHome){
						Intent home=new Intent(this,modelBiz.getCenterClass());
						startActivity(home);
					}
					ServiceApplication.getInstance().setRegPhoneNum(phoneNum);
					SharedPreferencesHelper.setString(NewRegNickActivity.this, "echophone", phoneNum);
					finish();

				}
			}
		} catch (Exception e) {
			// A parse or flow failure is printed and the screen stays open.
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {
		requestData();
	}

	@Override
	protected void request() {

	}

}
