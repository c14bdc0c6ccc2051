/*
 * Edits the member profile. Each onResume fetches the member as state 1, and setData fills the
 * fields; a popup picks sex and a date picker sets the birthday. The register button captures the
 * address, then submits directly or, when not logged in, opens LoginActivity and submits when it
 * returns RESULT_OK. submit runs verification, which copies the fields into the string members,
 * then posts either a class registration (state 2) or a profile update (state 3). A successful
 * reply to either shows its message and closes the screen.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.ValidateUtils;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.Member;
import cn.ixvito.common.notgarble.unr.bean.MemberResult;
import cn.ixvito.common.notgarble.unr.bean.Sex;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseHttpTitleActivity {

	TextView sexTv, my_info_birth;
	private EditText name, phone, email, address;
	PopupWindow mPopupWindow;
	/**
	 * Stays -1 until setData reads sex 1 or 2 or the popup sets it; it is submitted as is.
	 */
	int sexCode = -1;
	/**
	 * true means the sex popup is closed and the arrow points down; onClick flips it before
	 * showPopWindow, which opens the popup only while it is false.
	 */
	boolean isMore = true;
	private String sexStr, nameStr, phoneStr, emailStr, addressStr;
	private int currentYear, currentMonth, currentDay;
	private List<Sex> sexDictionary;
	private boolean isFromCurriculum;
	private View anchorView;
	private CenterIcon centerIcon;
	ImageView clear;
	private ImageView name_clear, phone_clear, email_clear,
			address_clear, my_birth_show;
	/**
	 * Birthday picked in the dialog as year, zero-based month and day. It stays null until the
	 * picker is used, so a birthday loaded from the server skips the future-date check.
	 */
	int[] dateTime;

	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		if (intent != null) {
			// Set when opened from a course; it switches submit to the class registration
			// endpoint.
			isFromCurriculum = intent.getBooleanExtra("isFromCurriculum", false);
		}
		centerIcon = (CenterIcon) intent.getSerializableExtra("centerIcon");
		return R.layout.activity_my_info;
	}

	@Override
	protected String getTitleString() {
		// Falls back to the course study title when no centerIcon extra was passed.
		return centerIcon == null ? getString(R.string.course_study) : centerIcon.title;
	}

	@Override
	protected void initView(View view) {
		anchorView = findViewById(R.id.name_layout);
		name = (EditText) findViewById(R.id.my_info_name);
		sexTv = (TextView) findViewById(R.id.my_info_sex);
		phone = (EditText) findViewById(R.id.my_info_telephone);
		email = (EditText) findViewById(R.id.my_info_email);
		address = (EditText) findViewById(R.id.my_info_addr);
		clear = (ImageView) findViewById(R.id.my_info_clear);
		my_info_birth = (TextView) findViewById(R.id.my_info_birth);
		my_birth_show = (ImageView) findViewById(R.id.my_birth_show);
		name_clear = (ImageView) findViewById(R.id.name_clear);
		phone_clear = (ImageView) findViewById(R.id.phone_clear);
		email_clear = (ImageView) findViewById(R.id.email_clear);
		address_clear = (ImageView) findViewById(R.id.address_clear);

		clearMethod(name_clear, name);
		clearMethod(phone_clear, phone);
		clearMethod(email_clear, email);
		clearMethod(address_clear, address);

		my_birth_show.setOnClickListener(this);
		if (clear != null) {
			clear.setOnClickListener(this);
		}
		findViewById(R.id.info_immediate_registration).setOnClickListener(this);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	/**
	 * Holds whichever format came last: dashes from the server, dots from the picker. submit
	 * normalizes it to dashes.
	 */
	String birthday;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_info_clear:
			if (isMore) {
				clear.setImageResource(R.drawable.purchase_top_menu_uparrow);
				isMore = false;
			} else {
				clear.setImageResource(R.drawable.purchase_top_menu_downarrow);
				isMore = true;
			}
			showPopWindow();
			break;
		case R.id.my_birth_show:
			showData();
			break;
		case R.id.info_immediate_registration:
			// Address is read here rather than in verification, so after a login round trip the
			// value from before the click is sent.
			addressStr = address.getText().toString();
			if (ServiceApplication.getInstance().isLogin()) {
				submit();
			} else {
				Intent loginIntent = new Intent(MyInfoActivity.this, LoginActivity.class);
				startActivityForResult(loginIntent, 100);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so this submit reads the user's edits before the
		// reload started in onResume can overwrite the fields.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			submit();
		}
	}

	@Override
	protected void request() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, including after LoginActivity returns, so the fields are
		// refilled from the server response.
		post(R.string.getMemberApp, null, 1, true);
	}

	private void setData(MemberResult memberResult) {

		// Today's date seeds the picker and is the upper bound in verification; Calendar.MONTH is
		// zero-based, like the picker's month.
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);

		Member member = memberResult.member;
		sexDictionary = memberResult.sexDictionary;
		name.setText(member.name);
		// Only codes 1 and 2 are shown; any other leaves sexTv and sexCode unchanged.
		if (member.sex == 1 || member.sex == 2) {
			sexTv.setText(member.sex == 1 ? getString(R.string.boy)
					: getString(R.string.girl));
			sexCode = member.sex;
		}
		phone.setText(member.phone);
		email.setText(member.email);
		// Server dates use dashes and are shown with dots, so yyyy-MM-dd displays as yyyy.MM.dd.
		my_info_birth.setText(member.birthday == null ? "" : member.birthday.replace("-", "."));
		birthday = member.birthday;
		if (address != null) {
			address.setText(member.address);
		}
	}

	@Override
	protected void onSuccess(String content, int state) {
		try {
			// State 1 is the member fetch; any other state is a submit reply, which closes the
			// screen only on success.
			if (state == 1) {
				MemberResult memberResult = GsonUtils.getBean(content, MemberResult.class);
				setData(memberResult);
			} else {
				HttpJsonResult jsonResult = GsonUtils.getBean(content,
						HttpJsonResult.class);
				if (jsonResult != null && jsonResult.isSuccess()) {
					showToast(jsonResult.msg);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {
		post(R.string.getMemberApp, null, 1, true);
	}

	private void showPopWindow() {
		if (mPopupWindow == null) {
			initPopWindow();
		}
		// An open popup is dismissed; a closed one opens below the name row only while isMore is
		// false.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			if (!isMore) {
				mPopupWindow.showAsDropDown(anchorView, 0, getResources()
						.getDimensionPixelSize(R.dimen.padding_14));
			}
		}

	}

	private void initPopWindow() {
		LinearLayout mLinearLayout = (LinearLayout) View.inflate(this, R.layout.common_ll_popwindow, null);
		// Any server-sent dictionary is cleared and replaced by the fixed codes 1 and 2, the same
		// codes setData accepts.
		if (sexDictionary == null) {
			sexDictionary = new ArrayList<Sex>();
		} else {
			sexDictionary.clear();
		}
		Sex sex1 = new Sex();
		sex1.code = 1;
		sex1.name = getString(R.string.boy);
		Sex sex2 = new Sex();
		sex2.code = 2;
		sex2.name = getString(R.string.girl);

		sexDictionary.add(sex1);
		sexDictionary.add(sex2);

		for (int i = 0; i < sexDictionary.size(); i++) {
			final Sex sex = sexDictionary.get(i);
			View view = View.inflate(this, R.layout.common_tv_popwindow, null);
			final TextView textView = (TextView) view.findViewById(R.id.tv);
			textView.setText(sex.name);
			textView.setTag(sex);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mLinearLayout.addView(view, params);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking a sex resets isMore to true, so the next arrow tap opens the popup
					// again.
					sexCode = sex.code;
					sexTv.setText(sex.name);
					isMore = true;
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
					if (isMore) {
						clear.setImageResource(R.drawable.purchase_top_menu_downarrow);
					}
				}
			});
		}
		// Width is taken from the name row at the moment the popup is first built.
		mPopupWindow = new PopupWindow(mLinearLayout, anchorView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFF00));

	}

	private void showData() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				dateTime = new int[3];
				dateTime[0] = year;
				dateTime[1] = monthOfYear;
				dateTime[2] = dayOfMonth;
				// The picker month is zero-based, so it is shifted by one and padded, as is the
				// day: year 1990, month 4, day 3 gives 1990.05.03.
				String con = year + "." + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "."
						+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
				my_info_birth.setText(con);
				birthday = con;
			}
		}, currentYear, currentMonth, currentDay).show();
	}

	private boolean verification() {
		nameStr = name.getText().toString().trim();
		sexStr = sexTv.getText().toString().trim();
		phoneStr = phone.getText().toString().trim();
		emailStr = email.getText().toString().trim();

		// 生日不能晚于今天
		if (dateTime != null && dateTime.length == 3) {
			// Compares year, then month, then day against today, so only a strictly later date is
			// rejected.
			if (dateTime[0] > currentYear) {
				showToast(getString(R.string.info_birth_verification));
				return false;
			}else if (dateTime[0] == currentYear && dateTime[1] > currentMonth) {
				showToast(getString(R.string.info_birth_verification));
				return false;
			} else if (dateTime[0] == currentYear && dateTime[1] == currentMonth
					&& dateTime[2] > currentDay) {
				showToast(getString(R.string.info_birth_verification));
				return false;
			}
		}
		// Phone and email may be left empty. A phone shorter than 11 characters gets the length
		// message; otherwise it must pass isMobileNO.
		if (!StringUtils.isEmpty(phoneStr) && phoneStr.length() < 11) {
			showToast(getString(R.string.phone_lenth));
			return false;
		} else if (!StringUtils.isEmpty(phoneStr)
				&& !ValidateUtils.isMobileNO(phoneStr)) {
			showToast(getString(R.string.str_moblie_validate));
			return false;
		} else if (!StringUtils.isEmpty(emailStr)
				&& !ValidateUtils.isEmail(emailStr)) {
			showToast(getString(R.string.str_email_validate));
			return false;
		}
		return true;
	}

	private void submit() {
		if (verification()) {
			try {
				JSONObject json = new JSONObject();
				json.put("name", nameStr);
				json.put("sex", sexCode);
				json.put("phone", phoneStr);
				json.put("email", emailStr);
				json.put("address", addressStr);
				// Dots from the picker or the display become dashes, the format the server sends.
				if (StringUtils.isNotEmpty(birthday)) {
					json.put("birthday", birthday.replace(".", "-"));
				}
				// 判断是从课程界面过来的 还是独立模块进来的
				if (isFromCurriculum) {
					json.put("classUUID", getIntent().getStringExtra("classUUID"));
					postDialog(R.string.classDetailRegApp, json, 2);
				} else {
					postDialog(R.string.memberUpdateApp, json, 3);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
