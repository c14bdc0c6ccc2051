/*
 * Collects a login name and password, checks them locally and posts them with the push
 * notification id through the inherited postDialog, and the base class hands the reply to
 * onSuccess. A successful reply stores the User in ServiceApplication, saves the entered name
 * under two preference keys, sets RESULT_OK and closes the screen. When the launcher passed
 * isFromHome, it first opens modelBiz.getCenterClass(). Registration is launched for a result with
 * request code 100, and a RESULT_OK from it closes this screen the same way. The LonginBroadcast
 * receiver registered in initView for NewRegNickActivity.ACTION is unregistered in onDestroy, so
 * the two calls must stay paired.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.unr.bean.User;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseHttpTitleActivity {

    private EditText name;// 用户名
    private EditText password;// 密码

    private ImageView name_iv;
    private ImageView password_iv;
    
    /**
     * Copied from the launching intent's isFromHome extra, false if absent. It decides whether a
     * finished login or registration also opens the center screen, and it is forwarded to the
     * registration screen.
     */
    private boolean isFromHome;

    /**
     * Trimmed login name captured in submitLogin, so onSuccess saves the name that was actually
     * sent rather than whatever the field holds when the reply arrives.
     */
    private String userName;

    private String deviceId;// 推送的唯一标识
    private LonginBroadcast receiver;

    @Override
    protected int getContentView()
    {
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        return R.layout.activity_longin2;
    }

    @Override
    protected String getTitleString()
    {
        return getString(R.string.longintitle);
    }

    @Override
    protected void initView(View view)
    {
        name = (EditText)view.findViewById(R.id.login_name);
        password = (EditText)view.findViewById(R.id.login_pass);
        
        name_iv = (ImageView)view.findViewById(R.id.login_name_iv);
        password_iv = (ImageView)view.findViewById(R.id.login_pass_iv);

        clearMethod(name_iv, name);
        clearMethod(password_iv, password);

        view.findViewById(R.id.longin).setOnClickListener(this);
        view.findViewById(R.id.register).setOnClickListener(this);
        view.findViewById(R.id.left_tv2).setOnClickListener(this);
        // 获取推送id，当推送内容时，id作为唯一标识
        deviceId = ServiceApplication.getInstance().getNotificationID();
        
        receiver = new LonginBroadcast(this);
        IntentFilter filter = new IntentFilter(NewRegNickActivity.ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected boolean isReturn()
    {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the one reg() uses, so a successful registration finishes this screen as
        // well and the user does not come back to the login form.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            finish();
            if(isFromHome){
				startActivity(new Intent(this, modelBiz.getCenterClass()));
			}
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.left_tv2:
            startActivity(new Intent(this, ForgetPassword.class));
            break;
        case R.id.longin:// 登录验证
            login();
            break;
        case R.id.register:
            reg();
            break;
        default:
            break;
        }
    }

    @Override
    protected void request()
    {

    }

    /**
     * 登录
     */
    private void login()
    {
        String name2 = name.getText().toString();
        String pwd = password.getText().toString();
        // Checks run in order and stop at the first failure, which shows a toast and focuses that
        // field: empty name, name shorter than 11 characters, empty password, then password length
        // outside 6 to 11. For example, a 10-character name fails the second check and a
        // 12-character password fails the last. Lengths are measured on the untrimmed text, while
        // submitLogin sends trimmed values.
        if (StringUtils.isEmpty(name2))// 判断用户名是否为空
        {
            ToastUtil.show(getString(R.string.longinmsg1));
            name.requestFocus();
        }
        else if (name2.length() < 11)
        {
            showToast(R.string.longinmsg4);
            name.requestFocus();
        }
        else if (StringUtils.isEmpty(pwd))
        {
            ToastUtil.show(getString(R.string.longinmsg2));
            password.requestFocus();
        }
        else if (pwd.length() < 6 || pwd.length() > 11)
        {
            showToast(R.string.longinmsg7);
            password.requestFocus();
        }
        else
        {
            submitLogin();
        }
    }

    /**
     * 注册
     */
    private void reg()
    {
        Intent intent = new Intent(this, NewRegActivity.class);
        intent.putExtra("isFromHome", isFromHome);
        startActivityForResult(intent, 100);
    }

    /**
     * 用户验证
     */
    private void submitLogin()
    {
        try {
            // The request body carries loginName, password and androidDeviceToken. On a
            // JSONException the error is only printed and no request is sent.
            JSONObject object = new JSONObject();
            userName = name.getText().toString().trim();
            object.put("loginName", userName);
            object.put("password", password.getText().toString().trim());
            object.put("androidDeviceToken", deviceId);
            postDialog(R.string.userlogin, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSuccess(String response, int type)
    {
        try {
            User bean = GsonUtils.getBean(response, User.class);
            if (bean != null) {
                // Code 605 gets a local message. Any other code shows the server's msg, including
                // a successful reply, before the success check below.
                if (bean.code == 605) {
                    showToast(getString(R.string.longinmsg5));
                } else {
                    showToast(bean.msg);
                }

                if (bean.isSuccess()) {
                    // The user is stored before RESULT_OK is set, so a caller that resubmits on
                    // RESULT_OK for request code 100, as MessageActvity does, runs after the login
                    // state has changed.
                    ServiceApplication.getInstance().setUser(bean);
                    setResult(RESULT_OK);
                    if (isFromHome) {
                        startActivity(new Intent(this, modelBiz.getCenterClass()));
                    }
                    
                    // The same entered name is saved under both echophone and forget_phone_key.
                    SharedPreferencesHelper.setString(this, "echophone", userName);
                    SharedPreferencesHelper.setString(this, "forget_phone_key", userName);
                    finish();
                }
            }

        } catch (Exception e) {
            // Any failure while parsing or handling the reply is only printed, and the screen
            // stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void reLoad()
    {
        // Retries by resending the current field contents without re-running the local checks in
        // login().
        submitLogin();
    }

    @Override
    protected void onDestroy()
    {
    	// Pairs with the registerReceiver call in initView and runs before the base teardown.
    	unregisterReceiver(receiver);
    	receiver = null;
        super.onDestroy();
    }
}
