package cn.ixvito.common.notgarble.r.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;

/**
 * Question dialog: an optional title, a message or a content view, and an enter and a cancel
 * button. A button appears once its text is set. Tapping a button runs its listener (if any) and
 * closes the dialog.
 */
public class CommonDialog extends Dialog {

	/** Enter/cancel listener that is handed the dialog. */
	public interface OnClickListener extends View.OnClickListener {
		void onClick(Dialog dialog);

		/**
		 * A no-op default, so implementers write only onClick(Dialog). setButton calls that form,
		 * never this one.
		 */
		@Override
		default void onClick(View v) {
		}
	}

	/** Enter listener in the View.OnClickListener form. */
	public interface CommonDialogEnterListener extends View.OnClickListener {
	}

	private final TextView mTitle;
	private final TextView mMessage;
	private final FrameLayout mContent;
	private final Button mEnter;
	private final Button mCancel;
	private final View mButtonDivider;
	private final int mContentPadding;

	public CommonDialog(Context context) {
		super(context);
		// Must come before any content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// super sets the dialog's whole layout. The override below only fills the content area.
		super.setContentView(R.layout.dialog_common);
		mTitle = (TextView) findViewById(R.id.common_dialog_title);
		mMessage = (TextView) findViewById(R.id.common_dialog_message);
		mContent = (FrameLayout) findViewById(R.id.common_dialog_content);
		mEnter = (Button) findViewById(R.id.common_dialog_enter);
		mCancel = (Button) findViewById(R.id.common_dialog_cancel);
		mButtonDivider = findViewById(R.id.common_dialog_button_divider);
		// Read from the layout once, so padded content gets it back after an unpadded view set it
		// to 0.
		mContentPadding = mContent.getPaddingLeft();
		Window window = getWindow();
		if (window != null) {
			// 85% of the screen width, e.g. 1080 px gives 918 px.
			window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		// A null or empty title hides the title row.
		mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getText(titleId));
	}

	/** Shows a text message in the content area. */
	public void setMessage(CharSequence message) {
		mMessage.setText(message);
		showContent(mMessage, true);
	}

	/** Puts a view in the content area (with the usual padding) in place of the message. */
	@Override
	public void setContentView(View view) {
		showContent(view, true);
	}

	/** Puts a view in the content area, edge to edge, in place of the message. */
	public void setContentViewNoPading(View view) {
		showContent(view, false);
	}

	private void showContent(View view, boolean padded) {
		// A view still in another parent must be detached first, or addView throws.
		if (view.getParent() instanceof ViewGroup && view.getParent() != mContent) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Holds one view at a time. Setting a view removes the message, and setting a message
		// removes the view.
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int p = padded ? mContentPadding : 0;
		mContent.setPadding(p, p, p, p);
	}

	/** Shows the enter button; listener may be null (the button only closes the dialog). */
	public void setEnterButton(CharSequence text, View.OnClickListener listener) {
		setButton(mEnter, text, listener);
	}

	/** Shows the cancel button; listener may be null (the button only closes the dialog). */
	public void setCancelButton(CharSequence text, View.OnClickListener listener) {
		setButton(mCancel, text, listener);
	}

	private void setButton(Button button, CharSequence text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked first because this type is also a View.OnClickListener, whose
				// onClick(View) does nothing here.
				if (listener instanceof OnClickListener) {
					((OnClickListener) listener).onClick(CommonDialog.this);
				} else if (listener != null) {
					listener.onClick(v);
				}
				// The listener may already have dismissed the dialog.
				if (isShowing()) {
					dismiss();
				}
			}
		});
		// The divider shows only between two visible buttons. It is worked out again on every set,
		// and no shown code hides a button again.
		boolean both = mEnter.getVisibility() == View.VISIBLE && mCancel.getVisibility() == View.VISIBLE;
		mButtonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
	}
}
