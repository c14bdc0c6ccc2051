package cn.ixvito.common.notgarble.r.actvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by NewRegActivity for NewRegNickActivity.ACTION ("finish"). When the second
 * registration step has succeeded, the phone step closes as well.
 */
class NewRegBroadcast extends BroadcastReceiver {
	final NewRegActivity newRegActivity;

	public NewRegBroadcast(NewRegActivity newRegActivity) {
		this.newRegActivity = newRegActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null intents and other actions are ignored. Only the phone step this was built with is
		// finished.
		if (intent != null && NewRegNickActivity.ACTION.equals(intent.getAction())) {
			newRegActivity.finish();
		}
	}

}
