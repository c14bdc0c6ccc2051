/*
 * Loads the member's profile from the server into an editable form and posts the edited profile
 * back. request and reLoad send the member-info protocol with type 1, and onSuccess passes that
 * reply to setData, which fills the fields and keeps the car list. Any other reply type is treated
 * as the answer to a save: it stores the nickname as the user name, shows the message and closes
 * the screen. The save button runs verification and then submit, but first opens a login screen
 * (request 100) when nobody is logged in, and onActivityResult resumes the submit after a
 * successful login. The sex code, car type and birthday stay in fields between these calls, so
 * submit sends whatever the last load or tap left there.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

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
import cn.ixvito.common.notgarble.r.util.DateTools;
import cn.ixvito.common.notgarble.r.util.NewPopupWindowUtil;
import cn.ixvito.common.notgarble.r.util.ValidateUtils;
import cn.ixvito.common.notgarble.r.widget.wheelview.TimePickerDialog;
import cn.ixvito.common.notgarble.r.widget.wheelview.TimePickerDialog.OnTimePickerListener;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.Member;
import cn.ixvito.common.notgarble.unr.bean.MemberResult;
import cn.ixvito.common.notgarble.unr.bean.ReserveCars;
import cn.ixvito.common.notgarble.unr.bean.Sex;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoForCarActivity extends BaseHttpTitleActivity {

	private ImageView manImage, womanImage;
	private ImageView show_car_type;
	private TextView my_car_type;
	private EditText my_car_licesen;
	private ImageView licesen_clear;
	TextView sexTv;
	private TextView phone;
	private View anchorView;
	private String sexStr, phoneStr, emailStr, addres;
	private String addressStr;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	int[] dateTime;
	private CenterIcon centerIcon;
	private ImageView name_clear;
	private ImageView email_clear;
	private ImageView phone_clear;
	private ImageView address_clear;
	private ImageView nickname_clear;
	private EditText nickname;
	private String nickNameStr;
	private boolean isFromCurriculum;

	int sexCode = -1;

	TextView my_info_birth;

	PopupWindow mPopupWindow;
	ImageView clear;
	boolean isMore = true;

	/**
	 * Reads the launch extras before the layout is chosen: isFromCurriculum later decides whether
	 * submit adds a class UUID and which reply type it uses, and centerIcon supplies the title.
	 */
	protected int getContentView() {
		Intent intent = getIntent();
		if (intent != null) {
			isFromCurriculum = intent.getBooleanExtra("isFromCurriculum", false);
		}
		centerIcon = (CenterIcon) intent.getSerializableExtra("centerIcon");
		return R.layout.activity_my_data;
	}

	protected String getTitleString() {
		// Falls back to the my_info string when the intent carried no centerIcon.
		return centerIcon == null ? getString(R.string.my_info) : centerIcon.title;
	}

	protected void request() {
		// Type 1 marks the reply as member data, so onSuccess sends it to setData instead of
		// treating it as a save result.
		post(R.string.protocol_getMemberInfo, null, 1, true);
	}

	protected boolean isReturn() {
		return true;
	}

	protected void initView(View view) {
		anchorView = findViewById(R.id.fl);
		manImage = (ImageView) findViewById(R.id.my_data_man);
		womanImage = (ImageView) findViewById(R.id.my_data_woman);
		name = (EditText) findViewById(R.id.my_info_name);
		nickname = (EditText) findViewById(R.id.my_info_nickname);
		sexTv = (TextView) findViewById(R.id.my_info_sex);
		phone = (TextView) findViewById(R.id.my_data_phone);
		email = (EditText) findViewById(R.id.my_data_email);
		address = (EditText) findViewById(R.id.my_data_address);
		clear = (ImageView) findViewById(R.id.clear);
		show_car_type = (ImageView) findViewById(R.id.show_car_type);
		my_car_type = (TextView) findViewById(R.id.my_car_type);
		my_car_licesen = (EditText) findViewById(R.id.my_car_licesen);
		licesen_clear = (ImageView) findViewById(R.id.licesen_clear);
		my_info_birth = (TextView) findViewById(R.id.my_info_birth);
		name_clear = (ImageView) findViewById(R.id.name_clear);
		nickname_clear = (ImageView) findViewById(R.id.nickname_clear);
		email_clear = (ImageView) findViewById(R.id.email_clear);
		address_clear = (ImageView) findViewById(R.id.address_clear);
		clearMethod(name_clear, name);
		clearMethod(nickname_clear, nickname);
		clearMethod(email_clear, email);
		clearMethod(address_clear, address);
		clearMethod(licesen_clear, my_car_licesen);

		findViewById(R.id.my_data_man).setOnClickListener(this);
		findViewById(R.id.my_data_woman).setOnClickListener(this);
		findViewById(R.id.my_info_now_date).setOnClickListener(this);
		if (clear != null) {
			clear.setOnClickListener(this);
		}
		findViewById(R.id.my_info_save).setOnClickListener(this);
		findViewById(R.id.modify_password_btn).setOnClickListener(this);
		findViewById(R.id.car_type_btn).setOnClickListener(this);
	}

	/**
	 * 车型列表弹出框
	 */
	private NewPopupWindowUtil carTypeListPopup;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_data_man:
			manImage.setImageResource(R.drawable.icon_x_sel);
			womanImage.setImageResource(R.drawable.icon_x_default);
			// contantSex is the value sent as "sex" by submit: "1" for the man icon and "2" for
			// the woman icon, the same codes that setData and the sex popup use.
			contantSex = "1";
			break;
		case R.id.my_data_woman:
			womanImage.setImageResource(R.drawable.icon_x_sel);
			manImage.setImageResource(R.drawable.icon_x_default);
			contantSex = "2";
			break;
		case R.id.my_info_now_date:
			showTimeDialog();
			break;
		case R.id.clear:
			// isMore flips on every tap. After an odd number of taps it is false, the arrow points
			// up, and showPopWindow may open the popup; an even number sets it back to true.
			if (isMore) {
				clear.setImageResource(R.drawable.icon_r_more_tips_up);
				isMore = false;
			} else {
				clear.setImageResource(R.drawable.icon_r_more_tips_default);
				isMore = true;
			}
			showPopWindow();
			break;
		case R.id.modify_password_btn:
			startModifyPasswordActivity();
			break;
		case R.id.my_info_save:
			// submit sends addressStr, which is read here rather than in verification.
			addressStr = address.getText().toString();
			// When nobody is logged in, the form is not posted yet. The login screen returns with
			// request code 100, and onActivityResult then calls submit.
			if (ServiceApplication.getInstance().isLogin()) {
				submit();
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), 100);
			}
			break;
		case R.id.car_type_btn:
			if (carTypeListPopup == null) {
				carTypeListPopup = new NewPopupWindowUtil(this);
			}
			// The popup is built on the first tap and reused. It is given the car list stored by
			// setData and writes the chosen name into my_car_type, which submit later maps back to
			// a UUID.
			carTypeListPopup.showPopWindow(show_car_type, show_car_type, reserveCars, my_car_type);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a login started from the save button and ending with RESULT_OK posts the form; a
		// cancelled login leaves it unsent.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			submit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private List<Sex> sexDictionary;

	/**
	 * 初始化PopWindow
	 */
	private void initPopWindow() {
		LinearLayout contentView = (LinearLayout) View.inflate(this, R.layout.layout_pop_sex, null);
		if (sexDictionary == null) {
			sexDictionary = new ArrayList<Sex>();
		} else {
			sexDictionary.clear();
		}
		Sex s = new Sex();
		s.code = 1;
		s.name = getString(R.string.man);
		Sex s2 = new Sex();
		s2.code = 2;
		s2.name = getString(R.string.woman);
		sexDictionary.add(s);
		sexDictionary.add(s2);
		for (int i = 0; i < sexDictionary.size(); i++) {
			Sex sex = sexDictionary.get(i);
			View view = View.inflate(this, R.layout.income_item, null);
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText(sex.name);
			tv.setTag(sex);
			contentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv = (TextView) v;
					Sex sex = (Sex) v.getTag();
					sexTv.setText(tv.getText().toString());
					sexCode = sex.code;
					contantSex = "" + sex.code;
					mPopupWindow.dismiss();
				}
			});
		}
		// The width comes from anchorView at the moment of the first open, because showPopWindow
		// builds the popup only once.
		mPopupWindow = new PopupWindow(contentView, anchorView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		// The colour has alpha 0, so the background is fully transparent.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFF00));
	}

	/**
	 * 日期选择dialog
	 */
	private void showData() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				currentYear = year;
				currentMonth = monthOfYear;
				currentDay = dayOfMonth;
			}
		}, currentYear, currentMonth, currentDay).show();
	}

	/**
	 * While the popup is showing, a call dismisses it. Otherwise the popup opens only when isMore
	 * is false, dropped below anchorView by the dialog_margin_right dimension in pixels.
	 */
	private void showPopWindow() {
		if (mPopupWindow == null) {
			initPopWindow();
		}
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				if (!isMore) {
					int ss = getResources().getDimensionPixelSize(R.dimen.dialog_margin_right);
					mPopupWindow.showAsDropDown(anchorView, 0, ss);
				}
			}
		}
	}

	/**
	 * Copies the member reply into the form and resets currentYear, currentMonth and currentDay to
	 * today for the date picker. It also keeps reserveCars, which the car popup and submit both
	 * read.
	 */
	private void setData(MemberResult result) {
		reserveCars = result.reserveCars;
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		Member member = result.member;
		sexDictionary = result.sexDictionary;
		name.setText(member.name);
		nickname.setText(member.nickName);
		my_car_type.setText(member.categoryName);
		my_car_licesen.setText(member.licensePlate);
		// member.sex is turned into a string and parsed back. Code 1 selects the man icon, and any
		// other value, such as 0 or 2, selects the woman icon.
		contantSex = ("" + member.sex).toString();
		if (Integer.parseInt(contantSex) == 1) {
			manImage.setImageResource(R.drawable.icon_x_sel);
			womanImage.setImageResource(R.drawable.icon_x_default);
		} else {
			womanImage.setImageResource(R.drawable.icon_x_sel);
			manImage.setImageResource(R.drawable.icon_x_default);
		}
		phone.setText(member.phone);
		email.setText(member.email);
		if (member.birthday != null) {
			// The server's dashed date is shown with dots, so 1990-05-07 appears as 1990.05.07;
			// submit swaps the dots back.
			my_info_birth.setText(member.birthday.replace("-", "."));
		}
		birthday = member.birthday;
		if (address != null) {
			address.setText(member.address);
		}
	}

	String birthday;

	private EditText name;
	private EditText email;
	private EditText address;

	private String nameStr;
	private String carType;
	private String carLicesen;
	public List<ReserveCars> reserveCars = new ArrayList<ReserveCars>();

	/**
	 * Posts only after verification passes, and reads the strings that verification has just
	 * stored in nameStr, phoneStr, emailStr, carType, carLicesen and nickNameStr.
	 */
	private void submit() {
		if (verification()) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("name", nameStr);
				obj.put("sex", contantSex);
				obj.put("phone", phoneStr);
				// categoryUUID comes from the car whose name equals the shown car type. When no
				// name matches, the key is left out; when several match, put overwrites, so the
				// last match wins.
				for (ReserveCars reserveCars2 : reserveCars) {
					if (reserveCars2.name.equals(carType)) {
						obj.put("categoryUUID", reserveCars2.uuid);
					}
				}
				obj.put("licensePlate", carLicesen);
				obj.put("email", emailStr);
				obj.put("address", addressStr);
				obj.put("nickName", nickNameStr);
				// The birthday field is reassigned from the shown text. An empty text sends no
				// birthday key, and 1990.05.07 is sent as 1990-05-07.
				if (StringUtils.isNotEmpty(birthday = my_info_birth.getText().toString().trim())) {
					obj.put("birthday", birthday.replace(".", "-"));
				}
				// Both reply types, 2 and 3, reach the save branch of onSuccess; they differ only
				// in the dialog text and in the class UUID added here.
				if (isFromCurriculum) {
					obj.put("classUUID", getIntent().getStringExtra("classUUID"));
					postDialog(R.string.text_goto_curriculum, obj, 2);
				} else {
					postDialog(R.string.text_update_data, obj, 3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads every field into the instance strings, trimming some of them, and then checks them in
	 * order. The email is optional but must pass isEmail when present, and the trimmed nickname
	 * must have 2 to 6 characters: "ab" passes, while "a" and "abcdefg" fail. The first failing
	 * check focuses its field, shows a toast and returns false.
	 */
	private boolean verification() {
		nameStr = name.getText().toString().trim();
		sexStr = sexTv.getText().toString().trim();
		phoneStr = phone.getText().toString().trim();
		emailStr = email.getText().toString().trim();
		carType = my_car_type.getText().toString();
		carLicesen = my_car_licesen.getText().toString();
		addres = address.getText().toString();
		nickNameStr = nickname.getText().toString().trim();
		if (!StringUtils.isEmpty(emailStr)) {
			if (!ValidateUtils.isEmail(emailStr)) {
				email.requestFocus();
				showToast(getString(R.string.register_input_email));
				return false;
			}
		}
		if (StringUtils.isEmpty(nickNameStr)) {
			nickname.requestFocus();
			showToast(getString(R.string.input_nick_name));
			return false;
		}
		if (nickNameStr.length() < 2 || nickNameStr.length() > 6) {
			showToast(getString(R.string.input_nick_length));
			nickname.requestFocus();
			return false;
		}
		return true;
	}

	// 生日dialog
	TimePickerDialog mTimeDialog;
	/**
	 * Stays "1" until setData, an icon tap or the popup replaces it.
	 */
	private String contantSex = "1";

	/**
	 * 打开生日时间dialog
	 */
	private void showTimeDialog() {
		if (mTimeDialog == null) {
			mTimeDialog = new TimePickerDialog(this, 2131361808);
			mTimeDialog.setAutoClose(false);
			mTimeDialog.showHoursAndMins(false);
			mTimeDialog.setOnTimePickerListener(timePickerListener);
		}
		mTimeDialog.show();
	}

	/**
	 * 生日时间监听
	 */
	private OnTimePickerListener timePickerListener = new OnTimePickerListener() {
		@Override
		public void sureButtonCallBack(String showTime, String time, int timestamp) {
			String[] times = showTime.split("-");
			String month = times[1];
			String day = times[2];
			String year = times[0];
			String gymPass = year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month + "") + "-" + (Integer.parseInt(day) < 10 ? "0" + day : day + "");
			if (DateTools.curTiemCompareTo(gymPass) <= 0) {
				showToast(getString(R.string.input_today_birthday));
			} else {
				my_info_birth.setText(gymPass.replace("-", "."));
				mTimeDialog.dismiss();
			}

		}
	};

	/**
	 * Any exception during parsing is printed and leaves the screen as it is. In the save branch,
	 * a reply that is null or not successful also keeps the screen open.
	 */
	protected void onSuccess(String result, int type) {
		try {
			if (type == 1) {
				MemberResult memberResult = GsonUtils.getBean(result, MemberResult.class);
				setData(memberResult);
			} else {
				HttpJsonResult bean = GsonUtils.getBean(result, HttpJsonResult.class);
				if (bean != null && bean.isSuccess()) {
					ServiceApplication.getInstance().setUserName(nickNameStr);
					showToast(bean.msg);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startModifyPasswordActivity() {
		Intent intent = new Intent(this, ForgetPassword.class);
		startActivity(intent);
	}

	@Override
	protected void reLoad() {
		// Repeats the initial request, so a reload refills the form with server values and drops
		// unsaved edits.
		post(R.string.protocol_getMemberInfo, null, 1, true);
	}
}
