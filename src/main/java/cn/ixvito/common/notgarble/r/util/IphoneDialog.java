package cn.ixvito.common.notgarble.r.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;

/**
 * Small modal "please wait" dialog: a spinner over a message. Not cancellable by the back key
 * unless setCancelable(true) is called.
 */
public class IphoneDialog extends Dialog {

	private final TextView mMessage;

	public IphoneDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_iphone_loading);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		mMessage = (TextView) findViewById(R.id.iphone_dialog_message);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/** Sets the text under the spinner; an empty text hides it. */
	public void setMessage(CharSequence message) {
		mMessage.setText(message);
		mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	/** The text under the spinner. */
	public CharSequence getMessage() {
		return mMessage.getText();
	}
}
