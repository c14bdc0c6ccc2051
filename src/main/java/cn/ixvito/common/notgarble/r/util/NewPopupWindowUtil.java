package cn.ixvito.common.notgarble.r.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.unr.bean.ReserveCars;

import java.util.List;

/**
 * A drop-down list of car types under a view: tapping a type writes its name into the target text
 * view and closes the list. The arrow shows whether the list is open. Showing it while it is open
 * closes it.
 */
public class NewPopupWindowUtil {
	private final Activity activity;
	private PopupWindow window;
	private ImageView arrow;

	public NewPopupWindowUtil(Activity activity) {
		this.activity = activity;
	}

	public void showPopWindow(View anchor, ImageView arrow, List<ReserveCars> cars, final TextView target) {
		this.arrow = arrow;
		if (window != null && window.isShowing()) {
			window.dismiss();
			return;
		}
		LinearLayout content = (LinearLayout) View.inflate(activity, R.layout.common_ll_popwindow, null);
		if (cars != null) {
			for (final ReserveCars car : cars) {
				View item = View.inflate(activity, R.layout.common_tv_popwindow, null);
				TextView tv = (TextView) item.findViewById(R.id.tv);
				tv.setText(car.name);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						target.setText(car.name);
						window.dismiss();
					}
				});
				content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		View parent = (View) target.getParent();
		int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
		window = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (NewPopupWindowUtil.this.arrow != null) {
					NewPopupWindowUtil.this.arrow.setImageResource(R.drawable.icon_r_more_tips_default);
				}
			}
		});
		if (arrow != null) {
			arrow.setImageResource(R.drawable.icon_r_more_tips_up);
		}
		window.showAsDropDown(anchor);
	}

	public PopupWindow getWindow() {
		return window;
	}
}
