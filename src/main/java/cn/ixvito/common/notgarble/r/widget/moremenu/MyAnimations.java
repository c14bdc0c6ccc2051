package cn.ixvito.common.notgarble.r.widget.moremenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/** Opens and closes a MenuItemView and turns its plus button. */
public class MyAnimations {

	/** A turn of the view about its centre from fromDegrees to toDegrees, kept at the end. */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		// Pivots at 0.5 of the view's own width and height, which is its centre.
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		// Without fillAfter the view would snap back to fromDegrees when the turn ends.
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
			// A final copy of i is needed for the anonymous listener to capture.
			final int position = i;
			View item = menu.getChildAt(i);
			// Items get click listeners only while the menu is open. Closing clears them.
			item.setOnClickListener(open ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu.setOpen(false);
					// position is the child index, starting at 0. listener must not be null when
					// opening, because it is called on every tap.
					listener.onclick(position);
				}
			} : null);
		}
	}

	/** Grows a view to twice its size while it fades out (the button chosen). */
	public static Animation getMaxAnimation(int durationMillis) {
		return scaleAndFade(2f, durationMillis);
	}

	/** Shrinks a view to nothing while it fades out (the buttons not chosen). */
	public static Animation getMiniAnimation(int durationMillis) {
		return scaleAndFade(0f, durationMillis);
	}

	private static Animation scaleAndFade(float scale, int durationMillis) {
		// true shares one interpolator. The duration set below applies to both the scale and the
		// fade.
		android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(true);
		set.addAnimation(new android.view.animation.ScaleAnimation(1f, scale, 1f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new android.view.animation.AlphaAnimation(1f, 0f));
		set.setDuration(durationMillis);
		return set;
	}

	public static int dip2px(android.content.Context context, float dipValue) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
