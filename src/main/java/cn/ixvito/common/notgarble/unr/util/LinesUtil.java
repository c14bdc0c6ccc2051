package cn.ixvito.common.notgarble.unr.util;

import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * Counts the lines a text takes in a TextView.
 */
public class LinesUtil {
	private LinesUtil() {
	}

	/**
	 * The number of lines text takes when laid out with the TextView's paint at its width (the
	 * screen width when the view has not been laid out yet); 0 for empty text.
	 */
	public static int getline(TextView textView, String text) {
		if (text == null || text.length() == 0) {
			return 0;
		}
		int width = textView.getWidth();
		if (width <= 0) {
			// Before layout getWidth() is 0, so the screen width stands in.
			width = Resources.getSystem().getDisplayMetrics().widthPixels;
		}
		// Text only flows inside the compound paddings, which include room for compound drawables.
		width -= textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
		if (width <= 0) {
			// no room to lay out: one line per paragraph
			return text.split("\n", -1).length;
		}
		TextPaint paint = textView.getPaint();
		// The view's own paint and spacing make the count match what it would draw.
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false);
		return layout.getLineCount();
	}
}
