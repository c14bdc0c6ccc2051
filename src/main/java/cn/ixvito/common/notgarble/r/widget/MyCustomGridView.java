package cn.ixvito.common.notgarble.r.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo grid of the posting screens: like CustomGridView, it shows all its rows at full height.
 */
public class MyCustomGridView extends CustomGridView {

	/**
	 * All measuring and relayout behaviour comes from CustomGridView.
	 */
	public MyCustomGridView(Context context) {
		super(context);
	}

	public MyCustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
