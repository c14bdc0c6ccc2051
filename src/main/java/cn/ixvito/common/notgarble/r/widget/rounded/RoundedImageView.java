/*
 * Clips an ImageView to a rounded rectangle of its own size by giving it an outline provider and
 * turning on outline clipping, with corners of 8 density-independent pixels.
 */
package cn.ixvito.common.notgarble.r.widget.rounded;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An image with rounded corners. */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is converted to pixels once, so at density 2 it is 16 px.
		final float radius = 8 * context.getResources().getDisplayMetrics().density;
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
			}
		});
		setClipToOutline(true);
	}
}
