package cn.ixvito.common.garble.route.baidu;

import android.view.View;

import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone row of the detail window. One number is dialled at once; several (comma-separated) are
 * offered in the two phone rows at the bottom of the screen, whose taps the activity's onClick dials.
 */
class CallClickListener implements View.OnClickListener {

	final BaiduMapActivity activity;

	CallClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.baseMapInfo.phone;
		if (phone == null || phone.trim().length() == 0) {
			return;
		}
		// Blank parts are dropped: "123, ,456" gives two numbers, and a trailing comma adds no
		// empty entry.
		List<String> numbers = new ArrayList<String>();
		for (String part : phone.split(",")) {
			if (part.trim().length() > 0) {
				numbers.add(part.trim());
			}
		}
		if (numbers.size() < 2) {
			// The whole trimmed string is dialled only when every part was blank, such as ",".
			PhoneInfoUtils.callTel(numbers.isEmpty() ? phone.trim() : numbers.get(0), activity);
			return;
		}
		// Only the first two numbers get a row; any further ones stay in phones without one.
		activity.phones = numbers.toArray(new String[numbers.size()]);
		activity.firstPhoneText.setText(activity.phones[0]);
		activity.secondPhoneText.setText(activity.phones[1]);
		activity.bottomLayout.setVisibility(View.VISIBLE);
	}

}
