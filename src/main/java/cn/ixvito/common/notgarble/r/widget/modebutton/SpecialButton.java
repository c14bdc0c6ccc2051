/*
 * Adds no behaviour of its own. Each constructor passes straight to CommonButton, so it gets the
 * same model-dependent background and white text.
 */
package cn.ixvito.common.notgarble.r.widget.modebutton;

import android.content.Context;
import android.util.AttributeSet;

/** The app's action button (coloured as CommonButton). */
public class SpecialButton extends CommonButton {

	public SpecialButton(Context context) {
		super(context);
	}

	public SpecialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
