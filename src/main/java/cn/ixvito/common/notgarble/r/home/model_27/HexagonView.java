/*
 * Fills a flat-topped hexagon, stretched to the view's size, with one colour. setPaintColor
 * changes the colour and requests a redraw, and the static hexagon helper builds the outline for
 * any width and height.
 */
package cn.ixvito.common.notgarble.r.home.model_27;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A hexagon filling the view, in the given colour. */
public class HexagonView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HexagonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPaintColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(hexagon(getWidth(), getHeight()), mPaint);
	}

	/**
	 * The top and bottom edges run from a quarter to three quarters of the width; for an 80 by 40
	 * view the corners are (20,0), (60,0), (80,20), (60,40), (20,40) and (0,20).
	 */
	static Path hexagon(float w, float h) {
		Path path = new Path();
		path.moveTo(w / 4, 0);
		path.lineTo(w * 3 / 4, 0);
		path.lineTo(w, h / 2);
		path.lineTo(w * 3 / 4, h);
		path.lineTo(w / 4, h);
		path.lineTo(0, h / 2);
		path.close();
		return path;
	}
}
