/*
 * Builds a form from a layout fetched from the server, lets the user fill it in, and posts the
 * answers back. request() posts the module id as request type 1, and onSuccess turns the reply
 * into a CustomForm. setFormLayout then inflates one row per item, tags the row with its item and,
 * for picker items, gives it an id whose range marks the kind of input. Clicking a row opens the
 * option list or a date/time picker, and the chosen value is written into that row's EditText. The
 * save icon runs saveForm, which validates the rows and posts them as request type 2.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseRichTextActivity;
import cn.ixvito.common.notgarble.r.util.CommonUtil;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.r.util.ValidateUtils;
import cn.ixvito.common.notgarble.r.widget.wheelview.TimePickerDialog;
import cn.ixvito.common.notgarble.unr.bean.CustomForm;
import cn.ixvito.common.notgarble.unr.bean.CustomFormItem;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFormActivity extends BaseRichTextActivity {

	private static final String TAG = CustomFormActivity.class.getSimpleName();
    /**
     * Resolved when the class is initialised, so ServiceApplication.getInstance() must already
     * return the application at that point.
     */
    public static final String EMAIL_TOAST = ServiceApplication.getInstance().getString(R.string.valid_email);
    private static final String MUST_TOAST = ServiceApplication.getInstance().getString(R.string.must_hint);
	
	private WebView mWebView;
	/**
	 * Id of the row clicked last; the picker callback uses it to find the EditText to fill.
	 */
	int currentId;

	/**
	 * Rows in item order; saveForm and clearForm walk this list, so every inflated row must be
	 * added here.
	 */
	List<RelativeLayout> relativeLayouts = new ArrayList<RelativeLayout>();
	private HomeIcon homeIcon;
	// 表单信息
	CustomForm customForm;
	/**
	 * formUUID is set in setFormLayout; formAlertKeys is the stored "form_alert_key" string read
	 * in getContentView.
	 */
	String formUUID, formAlertKeys;
	EditText currentEditText;
	
	TimePickerDialog mTimeDialog;
	TimePickerDialog mDateDialog;
	
	/**
	 * Empties every field, then stores the form uuid after the keys read at start: stored "a" and
	 * uuid "b" give "a,b".
	 */
	private void clearForm() {
		for (RelativeLayout temp : relativeLayouts) {
			EditText et = (EditText) temp.findViewById(R.id.et);
			et.setText(null);
		}
		SharedPreferencesHelper.setString(this, "form_alert_key", formAlertKeys + "," +  formUUID);
	}

	/**
	 * The bounds are tested from highest to lowest because each range contains the ones above it.
	 * For example, a date item at index 2 has id 3002, fails >= 4000 and passes >= 3000.
	 */
	final void formItemClick(View view) {
		currentId = view.getId();
		CustomFormItem customFormItem = (CustomFormItem) view.getTag();
		if (currentId >= 4000) {
			showTimeDialog();
		} else if (currentId >= 3000) {
			showDateDialog();
		} else if (currentId >= 2000) {
			
			Intent intent = new Intent();
			intent.setClass(this, CustomFormSelectionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("customFormItem", customFormItem);
			intent.putExtras(bundle);
			// The row id is the request code, so onActivityResult can find the row again with
			// findViewById(requestCode).
			startActivityForResult(intent, currentId);

		} else if (currentId >= 1000) {
			
			Intent intent = new Intent();
			intent.setClass(this, CustomFormSelectionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("customFormItem", customFormItem);
			intent.putExtras(bundle);
			startActivityForResult(intent, currentId);
			
		}
	}

	/**
	 * The URL is only logged; postDialog takes the resource id, and type 1 sends the reply to the
	 * layout branch of onSuccess.
	 */
	private void requestFormLayout() {
		String url = ServiceApplication.getInstance().host + getString(R.string.api_formLayout);
		Logger.d(TAG, url);
		JSONObject jo = new JSONObject();
		try {
			jo.put("moduleUUID", homeIcon.param);

			postDialog(R.string.api_formLayout, jo, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 表单提交
	private void saveForm() {
		if (customForm == null) {
			return;
		}
		JSONObject jo = null;
		
		try {
			jo = new JSONObject();
			jo.put("formUUID", customForm.uuid);
			for (RelativeLayout temp : relativeLayouts) {
				CustomFormItem customFormItem = (CustomFormItem) temp.getTag();
				EditText et = (EditText) temp.findViewById(R.id.et);
				String value = et.getText().toString();
				if ("date".equals(customFormItem.itemType)) {
					value = value.replace(".", "-");
					if ("dateTime".equals(customFormItem.itemContentType)) {
						if(!CommonUtil.isNullOrEmpty(value)) {
							value += ":00";  // add seconds
						}
					}
				}
				/*必填*/
				if ("1".equals(customFormItem.isMust) && CommonUtil.isNullOrEmpty(value)) {
					showToast(MUST_TOAST);
					return ;
				}
				/*邮箱*/
				if ("1".equals(customFormItem.isMust) && "email".equals(customFormItem.itemContentType) 
						&& !ValidateUtils.isEmail(value)) {
					showToast(customFormItem.itemName + EMAIL_TOAST);
					return ;
				}
				// Each answer is stored under the item's itemKey, so a repeated key keeps only the
				// later value.
				jo.put(customFormItem.itemKey, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Type 2 sends the reply to the submit branch of onSuccess.
		postDialog(R.string.api_formSubmit, jo, 2);
	}
	
	/**
	 * The prompt HTML, if any, is shown above the fields, with images capped at the view width.
	 * Picker rows get id = index + offset: 1000 for radio, 2000 for checkbox, 3000 for date, 4000
	 * for dateTime. A checkbox at index 2 therefore gets 2002. The ranges stay apart only while
	 * the index is below 1000.
	 */
	private void setFormLayout(CustomForm customForm) {
		if (!CommonUtil.isNullOrEmpty(customForm.promp)) {
			String css = "<style>img{max-width:100%}</style>";
			String data = css + customForm.promp;
			mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			mWebView.setVisibility(View.VISIBLE);
		}
		List<CustomFormItem>items = customForm.items;
		formUUID = customForm.uuid;
		if (!CommonUtil.isNullOrEmpty(items)) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
			RelativeLayout relativeLayout = null;
			int position = 0;
			for (int i = 0; i < items.size(); i++) {
				CustomFormItem customFormItem = items.get(i);
				if ("text".equals(customFormItem.itemType)) {
					relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.customform_text, layout, false);
				} else if ("radio".equals(customFormItem.itemType)) {
					relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.customform_radio, layout, false);
					position = i + 1000;
					relativeLayout.setId(position);
					
				} else if ("checkbox".equals(customFormItem.itemType)) {
					relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.customform_radio, layout, false);
					position = i + 2000;
					relativeLayout.setId(position);
					
				} else if ("date".equals(customFormItem.itemType)) {
					relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.customform_date, layout, false);
					if ("date".equals(customFormItem.itemContentType)) {
						position = i + 3000;
						relativeLayout.setId(position);
						
					} else if ("dateTime".equals(customFormItem.itemContentType)) {
						position = i + 4000;
						relativeLayout.setId(position);
						
					}
				} else if ("textarea".equals(customFormItem.itemType)) {
					relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.customform_textare, layout, false);
				}
				// The first row keeps its layout margins; every later row gets a 10-pixel top
				// margin, since setMargins takes pixels.
				if (i != 0) {
					ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
					margin.setMargins(0, 10, 0, 0);
					relativeLayout.setLayoutParams(margin);
				}
				EditText editText = (EditText) relativeLayout.findViewById(R.id.et);
				if (!CommonUtil.isNullOrEmpty(customFormItem.itemLength)) {
					// A non-numeric itemLength makes parseInt throw; onSuccess catches it, and
					// only the rows added so far remain.
					InputFilter[] filters = { new InputFilter.LengthFilter(Integer.parseInt(customFormItem.itemLength)) };
					editText.setFilters(filters);
				}
				if (!CommonUtil.isNullOrEmpty(customFormItem.itemContentType)) {
					if ("number".equals(customFormItem.itemContentType)) {
						editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					} else if ("tel".equals(customFormItem.itemContentType)) {
						editText.setInputType(InputType.TYPE_CLASS_PHONE);
					} else if ("email".equals(customFormItem.itemContentType)) {
						editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					}
				}
				if (!CommonUtil.isNullOrEmpty(customFormItem.itemValue)) {
					editText.setHint(customFormItem.itemValue);
				}
				// Both the row and its EditText pass the row to formItemClick, because the
				// EditText's own id and tag do not carry the item.
				relativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						formItemClick(v);
					}
				});
				editText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This relies on the EditText being a direct child of the row.
						View viewFather = (View) v.getParent();
						formItemClick(viewFather);
					}
					
				});
				TextView textView = (TextView) relativeLayout.findViewById(R.id.tv);
				textView.setText(customFormItem.itemName);
				// formItemClick and saveForm read the item back from this tag.
				relativeLayout.setTag(customFormItem);
				layout.addView(relativeLayout);
				relativeLayouts.add(relativeLayout);
			}
		}
	}
	
	/**
	 * Each dialog is created once and reused; auto-close is off, so the shared listener dismisses
	 * it.
	 */
	private void showDateDialog() {
		if(mDateDialog == null) {
			mDateDialog = new TimePickerDialog(this, R.style.datetime_dialog);
			mDateDialog.setAutoClose(false);
			mDateDialog.showHoursAndMins(false);
			mDateDialog.setOnTimePickerListener(timePickerListener);
		}
		mDateDialog.show();
	}

	private void showTimeDialog() {
		if(mTimeDialog == null) {
			mTimeDialog = new TimePickerDialog(this, R.style.datetime_dialog);
			mTimeDialog.setAutoClose(false);
			mTimeDialog.showHoursAndMins(true);
			mTimeDialog.setOnTimePickerListener(timePickerListener);
		}
		mTimeDialog.show();
	}

    private TimePickerDialog.OnTimePickerListener timePickerListener = new TimePickerDialog.OnTimePickerListener() {
        @Override
        public void sureButtonCallBack(String result, String dateStr, int index) {
        	String hour = null;
        	String min = null;
        	String[] s1 = result.split("-");
        	String year = s1[0];
        	String month = s1[1];
        	String day = s1[2];
        	if(day.contains(" ")) {
        		String[] s2 = day.split(" ");
        		day = s2[0];
        		hour = s2[1];
        		hour = hour.substring(0, hour.length() - 3);
        		String fix = hour.substring(hour.length() - 2, hour.length());
        		if("01".equals(fix)) {
        			hour = hour.substring(0, hour.length() - 2);
        			hour += "30";
        		}
        		String[] s3 = hour.split(":");
        		hour = s3[0];
        		min = s3[1];
        		if(Integer.parseInt(hour) < 10) {
        			hour = "0" + hour;
        		} else {
        			hour = "" + hour;
        		}
        	}
        	if(Integer.parseInt(month) < 10) {
        		month = "0" + month;
        	} else {
        		month = "" + month;
        	}
        	if(Integer.parseInt(day) < 10) {
        		day = "0" + day;
        	} else {
        		day = "" + day;
        	}
        	String valueDate = year + "-" + month + "-" +
        			day + (hour == null ? "" : (" " + hour)) +
        					(min == null ? "" : (":" + min));
        	// currentId still holds the row set by the last formItemClick.
        	currentEditText = (EditText) findViewById(currentId).findViewById(R.id.et);
        	currentEditText.setText(valueDate.replace("-", "."));
        	// One listener serves both dialogs, so both are dismissed whichever was shown.
        	if(mTimeDialog != null) {
        		mTimeDialog.dismiss();
        	}
        	if(mDateDialog != null) {
        		mDateDialog.dismiss();
        	}
        }
    };
	
	@Override
	protected int getContentView() {
		// homeIcon is read from the launching intent; getTitleString and requestFormLayout
		// dereference it.
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		formAlertKeys = SharedPreferencesHelper.getStringValue(this, "form_alert_key");
		return R.layout.customform_content;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void initView(View view) {
		// The save icon is the only view in this class that sends clicks to onClick.
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.save_icon);
		setRightView(iv);
		iv.setOnClickListener(this);
	    mWebView = (WebView) findViewById(R.id.content_webview);
	}

	@Override
	protected void reLoad() {
	}

	@Override
	protected void request() {
		requestFormLayout();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any returned data writes "resultOption" into the row whose id
		// equals the request code.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String option = bundle.getString("resultOption");
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(requestCode);
			EditText editText = (EditText) relativeLayout.findViewById(R.id.et);
			editText.setText(option);
		}
	}
	
	@Override
	public void onClick(View v) {
		saveForm();
	}

	@Override
	protected void onSuccess(String result, int requestType) {
		// For a layout reply with a code other than "200", nothing is built and nothing is shown.
		if (requestType == 1) {
			Logger.d(TAG, "result=" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				if ("200".equals(jsonObject.getString("code"))) {
					Gson gson = new Gson();
					customForm = gson.fromJson(jsonObject.getString("result"), CustomForm.class);
					setFormLayout(customForm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestType == 2) {
			try {
				JSONObject answer = new JSONObject(result);
				if (!"200".equals(answer.getString("code"))) {
					showToast(answer.getString("msg"));
					return;
				}
				// With no confirm HTML, the form is cleared, the server message is shown and the
				// screen closes. Otherwise the confirm HTML and homeIcon go to
				// CustomFormConfirmActivity.
				if (StringUtils.isEmpty(customForm.confirm)) {
					Logger.d(TAG, "result=" + result);
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					String msg = jo.getString("msg");
					clearForm();
					showToast(msg);
					finish();
					return;
				}
				
				Intent intent = new Intent(CustomFormActivity.this, CustomFormConfirmActivity.class);
				intent.putExtra("confirm", customForm.confirm);
				intent.putExtra("homeIcon", homeIcon);
				startActivity(intent);
				finish();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
