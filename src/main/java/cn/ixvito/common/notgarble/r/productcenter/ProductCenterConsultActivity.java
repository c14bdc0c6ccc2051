/*
 * Screen where a user sends an inquiry about one product. The product uuid and name come from
 * intent extras. A verification image from the Code singleton is shown and can be tapped to get a
 * new one. submit checks the form in a fixed order and shows one toast for the first failure. When
 * every check passes, it posts the fields as JSON text in a single "requestParams" form field
 * through its own FinalHttp instance, not through the base class's request hooks. On success the
 * screen closes with a confirmation toast.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;
import cn.ixvito.common.notgarble.r.util.ValidateUtils;
import cn.ixvito.common.notgarble.r.widget.modebutton.CommonButton;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCenterConsultActivity extends BaseHttpTitleActivity {
	private static final String TAG=ProductCenterConsultActivity.class.getSimpleName();
	private EditText et_productcenter_getcontent;
	private EditText et_productcenter_getname;
	private EditText et_productcenter_getphoneno;
	private EditText et_productcenter_getemail;
	private EditText et_productcenter_getaddr;
	private EditText et_productcenter_getverifycode;
	private ImageView iv_productcenter_verifycode;
	private CommonButton submitButton;
	private String productuuid;
	private String productname;
	private FinalHttp finalHttp;

	@Override
	protected int getContentView() {
		// A missing extra yields null. org.json's put drops a key whose value is null, so that
		// field is left out of the JSON.
		productuuid = getIntent().getStringExtra("Productuuid");
		productname = getIntent().getStringExtra("ProductName");
		return R.layout.activity_productcenter_consult;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.app_productcenter_consultservice);
	}

	@Override
	protected void initView(View view) {
		et_productcenter_getcontent = (EditText) view.findViewById(R.id.et_productcenter_getcontent);
		et_productcenter_getname = (EditText) view.findViewById(R.id.et_productcenter_getname);
		et_productcenter_getphoneno = (EditText) view.findViewById(R.id.et_productcenter_getphoneno);
		et_productcenter_getemail = (EditText) view.findViewById(R.id.et_productcenter_getemail);
		et_productcenter_getaddr = (EditText) view.findViewById(R.id.et_productcenter_getaddr);
		et_productcenter_getverifycode = (EditText) view.findViewById(R.id.et_productcenter_getverifycode);
		iv_productcenter_verifycode = (ImageView) view.findViewById(R.id.iv_productcenter_verifycode);
		submitButton = (CommonButton) view.findViewById(R.id.requitment_submit);
		// The code image is drawn before the listeners are attached, so it is visible as soon as
		// the view is set up.
		genVerifyCode();
		setListener();
	}

	final void genVerifyCode() {
		// Tapping the image calls this again. submit reads the expected code from the same Code
		// instance.
		Bitmap bitmap = Code.getInstance().getBitmap();
		iv_productcenter_verifycode.setImageBitmap(bitmap);
	}

	private void setListener() {
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

		iv_productcenter_verifycode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				genVerifyCode();
			}
		});
	}


	protected void submit() {
		// Both the expected and the typed code are trimmed. equals is case-sensitive, so "AbC"
		// typed for "abc" fails.
		String randomcode= Code.getInstance().getCode().trim();
		Logger.d(TAG, "randomcode generated");
		String queryContent = et_productcenter_getcontent.getText().toString();
		String fullname = et_productcenter_getname.getText().toString();
		String phone = et_productcenter_getphoneno.getText().toString();
		String email = et_productcenter_getemail.getText().toString();
		String address = et_productcenter_getaddr.getText().toString();
		String verifycode = et_productcenter_getverifycode.getText().toString().trim();
		// Content, name and phone are required, while email and address are optional. Checks run
		// top to bottom, and the first failure shows its toast and sends nothing.
		if (TextUtils.isEmpty(queryContent) || TextUtils.isEmpty(fullname) || TextUtils.isEmpty(phone)) {
			showToast(R.string.app_productcenter_fillconsulttip);
		} else if (TextUtils.isEmpty(verifycode)) {
			showToast(R.string.app_productcenter_fillverifycode);
		} else if (!verifycode.equals(randomcode)) {
			showToast(R.string.enter_verifycode_wrong);
		} else if (phone.length() != 11) {
			showToast(R.string.common_correctphonenotip);
		} else if (!PhoneInfoUtils.isTel(phone)) {
			showToast(R.string.common_correctphonenotip);
		} else if (!TextUtils.isEmpty(email) && !ValidateUtils.isEmail(email)) {
			showToast(R.string.common_correctemailtip);
		} else {
			// A new FinalHttp is created for each submit, and the URL is built from host plus the
			// leave-message path.
			finalHttp = new FinalHttp();
			String url = host + getString(R.string.app_productcenter_leavemsg_http);
			Logger.i("http", url);
			JSONObject obj = new JSONObject();
			try {
				obj.put("productUUID", productuuid);
				obj.put("name", productname);
				obj.put("content", queryContent);
				obj.put("fullName", fullname);
				obj.put("phone", phone);
				// Optional fields are added only when non-empty, so the server gets no key rather
				// than an empty string.
				if (!TextUtils.isEmpty(email)) {
					obj.put("email", email);
				}
				if (!TextUtils.isEmpty(address)) {
					obj.put("address", address);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AjaxParams params = new AjaxParams();
			// The whole JSON object travels as the text of a single form field.
			params.put("requestParams", obj.toString());

			finalHttp.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Any failure shows a generic error and keeps the form filled, so the user can
					// submit again.
					showToast(R.string.common_error);
				}

				@Override
				public void onSuccess(String result) {
					// Closes the screen and then shows the confirmation toast.
					finish();
					showToast(R.string.app_productcenter_leavemsgsubmittip);
				}
			});
		}
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	/**
	 * The base-class hooks below are empty, because submission goes through submit's own FinalHttp
	 * call.
	 */
	@Override
	protected void onSuccess(String content, int what) {

	}

	@Override
	protected void request() {

	}

	@Override
	protected void reLoad() {

	}

	@Override
	public void onClick(View v) {

	}

}
