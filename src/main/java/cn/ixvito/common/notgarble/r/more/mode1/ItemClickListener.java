package cn.ixvito.common.notgarble.r.more.mode1;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseActivity;
import cn.ixvito.common.notgarble.r.base.BaseMoreActivity;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

/**
 * Taps on the "more" grid of More_1_Activity (and More_2_Activity): the tapped icon opens the module that ModelBiz maps
 * it to, with the icon as the "homeIcon" extra; the upgrade icon checks for a new version instead.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private static final String TAG = ItemClickListener.class.getSimpleName();

	private final BaseMoreActivity activity;

	public ItemClickListener(BaseMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A null cell or any other item type opens nothing.
		if (!(item instanceof HomeIcon)) {
			return;
		}
		HomeIcon homeIcon = (HomeIcon) item;
		// Checked before the empty-code test; the upgrade icon needs no screen.
		if ("moduleupgrade".equals(homeIcon.code)) {
			activity.checkVersion();
			return;
		}
		// An icon without a code opens nothing.
		if (TextUtils.isEmpty(homeIcon.code)) {
			return;
		}
		Class<Activity> clazz = null;
		// An unknown code or layout may throw; that is logged and treated like a missing screen.
		try {
			clazz = activity.modelBiz.getHomePageClass(homeIcon);
		} catch (RuntimeException e) {
			// code/layout not known to ModelBiz
			Log.w(TAG, "no screen for " + homeIcon.code + "/" + homeIcon.layout, e);
		}
		// Either way, without a screen the user gets the unavailable message and nothing opens.
		if (clazz == null) {
			activity.showToast(R.string.more_module_unavailable);
			return;
		}
		Intent intent = new Intent(activity, clazz);
		// The opened module reads its icon from this extra.
		intent.putExtra(BaseActivity.HOMEICON, homeIcon);
		activity.startActivity(intent);
	}
}
