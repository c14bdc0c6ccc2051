package cn.ixvito.common.notgarble.r.util;

import cn.ixvito.common.notgarble.r.adapter.TelephonePopubwindowAdapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ixvito.common.notgarble.r.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A chooser of phone numbers shown at the bottom of a screen: tapping a number dials it, "cancel"
 * closes the chooser. initPopupwindow builds it, getWindow hands it to the caller to show.
 */
public class PhonePopupwindow {

	private PopupWindow window;

	public PhonePopupwindow() {
	}

	public void initPopupwindow(final Activity activity, List<String> phones) {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		final List<String> numbers = new ArrayList<String>();
		if (phones != null) {
			for (String phone : phones) {
				if (phone != null && phone.trim().length() > 0) {
					numbers.add(phone.trim());
				}
			}
		}
		View contentView = View.inflate(activity, R.layout.popup_phone_select, null);
		ListView list = (ListView) contentView.findViewById(R.id.phone_list);
		list.setAdapter(new TelephonePopubwindowAdapter(activity, numbers));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				window.dismiss();
				PhoneInfoUtils.callTel(numbers.get(position), activity);
			}
		});
		contentView.findViewById(R.id.phone_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the chooser close it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
	}

	/** The chooser built by initPopupwindow, or null before it. */
	public PopupWindow getWindow() {
		return window;
	}
}
