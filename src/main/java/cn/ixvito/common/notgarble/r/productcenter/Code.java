package cn.ixvito.common.notgarble.r.productcenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture captcha of the consult form: getBitmap draws a new random code (4 letters and digits on
 * a light background, with noise lines); getCode is the code last drawn.
 */
public class Code {
	/**
	 * Leaves out 0, 1, I, O and lower-case i, l, o, which are easily confused.
	 */
	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz".toCharArray();
	private static final int LENGTH = 4;
	private static final int WIDTH = 140;
	private static final int HEIGHT = 50;
	private static Code instance;

	private final Random random = new Random();
	private String code = "";

	private Code() {
	}

	/**
	 * One shared instance: every getBitmap call replaces the code that all callers see through
	 * getCode.
	 */
	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	/** Draws a new code and returns its picture. */
	public Bitmap getBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		// Set before drawing, so getCode always matches the picture just returned.
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			// Channels stay below 150, so the text stays darker than the 238 grey background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Glyph i starts at x = 12 + 30i (12, 42, 72, 102) within the 140 px width. The
			// baseline 36 moves by -4 to +3.
			canvas.drawText(String.valueOf(code.charAt(i)), 12 + i * 30, 36 + random.nextInt(8) - 4, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** The code of the last picture drawn. */
	public String getCode() {
		return code;
	}
}
