package cn.ixvito.common.notgarble.r.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cell of a picture grid: it keeps the proportions mWidth x mHeight, its height following
 * the width the grid gives it (0 in either: measured as a plain ImageView).
 */
public class STGVImageView extends ImageView {

	public int mWidth;
	public int mHeight;

	public STGVImageView(Context context) {
		super(context);
	}

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without both proportions nothing can be scaled, so the ImageView's own measuring is
		// kept.
		if (mWidth <= 0 || mHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height follows the width: 300 wide at 4 x 3 gives 225. Integer division drops any
		// fraction.
		setMeasuredDimension(width, width * mHeight / mWidth);
	}
}
