package cn.ixvito.common.notgarble.r.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone actions.
 */
public class PhoneInfoUtils {
	private PhoneInfoUtils() {
	}

	/**
	 * Opens the dialer with number filled in (ACTION_DIAL, "tel:" + number).
	 */
	public static void callTel(String number, Context context) {
		if (number == null || number.trim().length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Whether number is a mainland mobile number: 11 digits starting 13-19. */
	public static boolean isTel(String number) {
		return number != null && number.matches("1[3-9]\\d{9}");
	}

	/**
	 * Opens the mail app with address as the recipient (ACTION_SENDTO, "mailto:"); says so when no
	 * app on the device sends mail.
	 */
	public static void sendEmail(String address, Context context) {
		if (address == null || address.trim().length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address.trim()));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			android.widget.Toast.makeText(context, cn.ixvito.common.notgarble.r.R.string.send_emailfial,
					android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
