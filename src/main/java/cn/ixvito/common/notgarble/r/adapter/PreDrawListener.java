package cn.ixvito.common.notgarble.r.adapter;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.ixvito.common.notgarble.unr.bean.MessagePush;

/**
 * Once a message row's text is laid out, shows the expand arrow only when there is more text
 * than the row shows (the text is cut, or shown expanded over several lines).
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final Holder holder;

	PreDrawListener(MessageCenterAdapter adapter, Holder holder, MessagePush message) {
		this.holder = holder;
	}

	@Override
	public boolean onPreDraw() {
		// Removed at once so the check runs for this one layout, not on every frame.
		holder.text.getViewTreeObserver().removeOnPreDrawListener(this);
		Layout layout = holder.text.getLayout();
		boolean more = false;
		if (layout != null && layout.getLineCount() > 0) {
			// More than one line means the text shows expanded; an ellipsis on the last line means
			// it was cut.
			more = layout.getLineCount() > 1 || layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
		}
		holder.more.setVisibility(more ? View.VISIBLE : View.INVISIBLE);
		// true lets this frame draw.
		return true;
	}
}
