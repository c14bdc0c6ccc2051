package cn.ixvito.common.notgarble.r.actvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by LoginActivity for NewRegNickActivity.ACTION ("finish"). A registration that
 * succeeded has already logged the user in, so the login screen closes.
 */
class LonginBroadcast extends BroadcastReceiver {
	final LoginActivity loginActivity;

	public LonginBroadcast(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null intents and other actions are ignored. Only the login screen this was built with is
		// finished.
		if (intent != null && NewRegNickActivity.ACTION.equals(intent.getAction())) {
			loginActivity.finish();
		}
	}

}
