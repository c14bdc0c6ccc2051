/*
 * Stand-in for the androidpn push client (org.androidpn.client.q, name kept as the app calls it):
 * there is no push server here, so the client keeps its notification icon and starts nothing.
 */
package org.androidpn.client;

import android.content.Context;
import android.util.Log;

public class q {
	private final Context context;
	private int notificationIcon;

	public q(Context context) {
		this.context = context;
	}

	/** Sets the notification icon (a drawable id). */
	public void a(int iconId) {
		notificationIcon = iconId;
	}

	/** Would start the push service; without a push server nothing is started. */
	public void a() {
		Log.d("PushClient", "no push server, push service not started for "
				+ context.getPackageName() + " (icon " + notificationIcon + ")");
	}
}
