/*
 * Draws a rhombus whose corners touch the middles of the view's four edges, painted with the
 * current paint; setPaint swaps the paint and requests a redraw.
 */
package cn.ixvito.common.notgarble.r.home.model_25;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A diamond (rhombus) filling the view, painted with the given paint. */
public class PrismaticView extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PrismaticView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		Path path = new Path();
		// For a 100 by 60 view the corners are (50,0), (100,30), (50,60) and (0,30).
		path.moveTo(w / 2f, 0);
		path.lineTo(w, h / 2f);
		path.lineTo(w / 2f, h);
		path.lineTo(0, h / 2f);
		path.close();
		canvas.drawPath(path, mPaint);
	}
}
