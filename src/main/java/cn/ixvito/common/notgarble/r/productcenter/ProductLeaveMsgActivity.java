/*
 * Lets a logged-in user post a message about a product and hands the new message back to the
 * calling screen. getContentView reads the product UUID and user name from the intent, initView
 * shows the name and wires the submit button, and a tap sends the typed text with the product UUID
 * as JSON. The text is kept in the content field so onSuccess can build a MessageLeaveList from
 * it, return it under MSGBEAN with result code 800 and close. submit does the same round trip
 * directly over FinalHttp.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.modebutton.CommonButton;
import cn.ixvito.common.notgarble.unr.bean.MessageLeaveList;
import cn.ixvito.common.notgarble.unr.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductLeaveMsgActivity extends BaseHttpTitleActivity {
	
	String productuuid;
	/**
	 * Text of the last message submitted from the button; onSuccess copies it into the returned
	 * message.
	 */
	String content;
	private String username;
	private FinalHttp finalHttp;
	public static String MSGBEAN="msgbean";
	public static final int REQUESTCODE=700;
	
	EditText et_productcenter_leavemsgcontent;
	private TextView niciknametv;
	private CommonButton bt_productcenter_leavemsgsubmit;
	
	private void setListener(){
		bt_productcenter_leavemsgsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When not logged in, only a toast is shown and nothing is sent.
				if (ServiceApplication.getInstance().isLogin()) {
					content = ProductLeaveMsgActivity.this.et_productcenter_leavemsgcontent.getText().toString();
					// Only zero-length text is rejected; text made only of spaces is still sent.
					if (TextUtils.isEmpty(content)) {
						showToast(R.string.leavemsgnullmsg);
					} else {
						JSONObject jsonObject=new JSONObject();
						try {
							jsonObject.put("productUUID", productuuid);
							jsonObject.put("content", content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The payload has two keys, productUUID and content, and goes to
						// postDialog together with the postleavemsg resource string.
						postDialog(R.string.postleavemsg,jsonObject);
					}
				} else {
					ToastUtils.showToast(getResources().getString(R.string.regsiterLogin));
				}
			}

		});
	}
	
	@Override
	protected int getContentView() {
		productuuid=getIntent().getStringExtra("Productuuid");
		username=getIntent().getStringExtra("Username");
		return R.layout.fg_product_productleavemsg;
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.productuserleavemsg);
	}

	@Override
	protected void initView(View view) {
		et_productcenter_leavemsgcontent=(EditText) view.findViewById(R.id.leavemsg_et);
		bt_productcenter_leavemsgsubmit=(CommonButton) view.findViewById(R.id.leavemsg_bt);
		niciknametv=(TextView) view.findViewById(R.id.nicilname_tv);
		niciknametv.setText(getString(R.string.nici_text)+username);
		setListener();
		
	}

	@Override
	protected void reLoad() {
		
	}

	@Override
	protected void onSuccess(String result, int requestCode) {
		showToast(R.string.leavemsgsucess);
		Logger.d("devuser", "result ------> "+result.toString());
		// Success is judged by the raw response text containing "200" anywhere, so a body such as
		// {"code":200} passes.
		if(result.toString().contains("200")){
			Logger.d("devuser", "---------------->");
			String user=ServiceApplication.getInstance().getUserName();
			// The returned message is stamped with today's date as year.month.day and with the
			// logged-in user's name, not the name from the intent.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");
			String date=sdf.format(new Date());
			MessageLeaveList mll=new MessageLeaveList();
			mll.content=content;
			mll.createByName=user;
			mll.createDate=date;
			Intent intent =new Intent();
			intent.putExtra(ProductLeaveMsgActivity.MSGBEAN, mll);
			// The result code is 800 and the message rides under MSGBEAN.
			setResult(800, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void request() {
		
	}
	
	//请求服务器，提交信息网络请求方法
	protected void submit(final String content){
		finalHttp=new FinalHttp();
		// The endpoint is the base host followed by the postleavemsg resource string.
		String url=host+getString(R.string.postleavemsg);
		JSONObject jsonObject=new JSONObject();
		AjaxParams ajaxParams=new AjaxParams();
		try {
			jsonObject.put("productUUID", productuuid);
			jsonObject.put("content", content);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// The JSON is sent as a string in the single form field requestParams.
		ajaxParams.put("requestParams", jsonObject.toString());
		finalHttp.post(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showToast(R.string.serverException);
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(Object result) {
				showToast(R.string.leavemsgsucess);
				Logger.d("devuser", "result ------> "+result.toString());
				// Same check and result as the activity's onSuccess, but using the content passed
				// to submit rather than the field.
				if(result.toString().contains("200")){
					Logger.d("devuser", "---------------->");
					String user=ServiceApplication.getInstance().getUserName();
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");
					String date=sdf.format(new Date());
					MessageLeaveList mll=new MessageLeaveList();
					mll.content=content;
					mll.createByName=user;
					mll.createDate=date;
					Intent intent =new Intent();
					intent.putExtra(MSGBEAN, mll);
					setResult(800, intent);
					finish();
				}
			}

		});
	}

}
