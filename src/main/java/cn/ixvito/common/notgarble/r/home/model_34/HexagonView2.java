/*
 * Draws a pointy-topped hexagon in the set colour and, when a bitmap is given, a square copy of
 * the bitmap centred over it. The two setters only store values and request a redraw; the scaling
 * is done inside onDraw on each draw.
 */
package cn.ixvito.common.notgarble.r.home.model_34;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A hexagon in a colour with a picture in its middle (drawn at size, with a stroke around). */
public class HexagonView2 extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mBitmap;
	private int mSize;
	private int mStroke;

	public HexagonView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHexagonColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setHexagonBitmap(Bitmap bitmap, int size, int strokeWidth) {
		mBitmap = bitmap;
		mSize = size;
		mStroke = strokeWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		Path path = new Path();
		path.moveTo(w / 2, 0);
		path.lineTo(w, h / 4);
		path.lineTo(w, h * 3 / 4);
		path.lineTo(w / 2, h);
		path.lineTo(0, h * 3 / 4);
		path.lineTo(0, h / 4);
		path.close();
		canvas.drawPath(path, mPaint);
		if (mBitmap != null) {
			// The side is the requested size capped by the smaller view side, minus the stroke on
			// both sides, and never below zero. Size 60, a 50 by 70 view and stroke 5 give 50 - 10
			// = 40, drawn at (5, 15).
			int side = Math.max(0, Math.min(mSize, (int) Math.min(w, h)) - 2 * mStroke);
			// With no room left the picture is skipped, since createScaledBitmap does not accept a
			// zero side.
			if (side > 0) {
				Bitmap scaled = Bitmap.createScaledBitmap(mBitmap, side, side, true);
				canvas.drawBitmap(scaled, (w - side) / 2, (h - side) / 2, null);
			}
		}
	}
}
