/*
 * Clips the ImageView's normal drawing to a circle centred in the padded content area, with a
 * radius of half the shorter side.
 */
package cn.ixvito.common.notgarble.r.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle fitting the view.
 */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// When padding leaves no content area, the view draws normally without a clip.
		if (w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		mClip.reset();
		// For example, a 100x60 content area gives a radius of 30, so the sides of a wide image
		// are cut off.
		mClip.addCircle(cx, cy, Math.min(w, h) / 2f, Path.Direction.CW);
		// The saved count lets restoreToCount undo exactly this clip, so drawing that comes later
		// on the canvas is not clipped.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
