package cn.ixvito.common.notgarble.r.actvity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A carousel picture (AdvertisingView2D with an ImageDisplayLister): scaled to fill its page.
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context) {
		this(context, null);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fills the page while keeping the picture's aspect ratio, cropping what overflows.
		setScaleType(ScaleType.CENTER_CROP);
	}
}
