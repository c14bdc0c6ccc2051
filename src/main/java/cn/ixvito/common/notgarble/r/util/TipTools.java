package cn.ixvito.common.notgarble.r.util;

import android.content.Context;
import android.widget.Toast;

/** Tips shown to the user. */
public class TipTools {
	private TipTools() {
	}

	/** Shows text as a toast in context, a long one when isLong. */
	public static void Toast(Context context, String text, boolean isLong) {
		// The context is used only when the Application instance is not set (see
		// ToastUtil.makeText).
		ToastUtil.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
