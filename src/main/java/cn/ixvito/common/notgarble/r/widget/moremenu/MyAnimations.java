package cn.ixvito.common.notgarble.r.widget.moremenu;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/** The animations of the home screens' pop-up menus. */
public class MyAnimations {

	private MyAnimations() {
	}

	/** Turns a view about its centre from fromDegrees to toDegrees, keeping the end angle. */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	/** Grows a view to twice its size while it fades out (the chosen button). */
	public static Animation getMaxAnimation(int durationMillis) {
		return scaleAndFade(2f, durationMillis);
	}

	/** Shrinks a view to nothing while it fades out (the buttons not chosen). */
	public static Animation getMiniAnimation(int durationMillis) {
		return scaleAndFade(0f, durationMillis);
	}

	private static Animation scaleAndFade(float scale, int durationMillis) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(durationMillis);
		return set;
	}

	/** Opens the menu's items when they are closed, closes them when they are open. */
	public static void startAnimations(Context context, MenuItemView menu, int durationMillis) {
		boolean open = !menu.isOpen();
		menu.setOpen(open);
		for (int i = 0; i < menu.getChildCount(); i++) {
			View item = menu.getChildAt(i);
			AlphaAnimation fade = open ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(durationMillis);
			fade.setStartOffset(i * durationMillis / 10);
			item.startAnimation(fade);
		}
	}

	public static int dip2px(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
