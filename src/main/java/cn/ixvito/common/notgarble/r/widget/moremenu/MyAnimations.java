package cn.ixvito.common.notgarble.r.widget.moremenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/** Opens and closes a MenuItemView and turns its plus button. */
public class MyAnimations {

	/** A turn of the view about its centre from fromDegrees to toDegrees, kept at the end. */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	/**
	 * Opens the menu if closed, else closes it; a tap on an open item closes the menu and tells
	 * listener the item's position.
	 */
	public static void startAnimations(final OnItemClickListener listener, final MenuItemView menu, int durationMillis) {
		boolean open = !menu.isOpen();
		menu.setOpen(open);
		for (int i = 0; i < menu.getChildCount(); i++) {
			final int position = i;
			View item = menu.getChildAt(i);
			item.setOnClickListener(open ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu.setOpen(false);
					listener.onclick(position);
				}
			} : null);
		}
	}
}
