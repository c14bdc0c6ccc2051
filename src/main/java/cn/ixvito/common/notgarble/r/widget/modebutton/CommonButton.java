/*
 * Gives the button a filled background with rounded corners and white text. Each constructor calls
 * applyModel after the superclass has set the view up, so these settings replace any background or
 * text colour given by XML attributes.
 */
package cn.ixvito.common.notgarble.r.widget.modebutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/**
 * Button coloured after the member-centre model of the app: red for model 1, blue otherwise, with
 * rounded corners and white text.
 */
public class CommonButton extends Button {

	public CommonButton(Context context) {
		super(context);
		applyModel();
	}

	public CommonButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyModel();
	}

	public CommonButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyModel();
	}

	private void applyModel() {
		// model stays 0 when there is no application instance or getCenterModel throws a
		// RuntimeException, which picks the non-1 colour.
		int model = 0;
		ServiceApplication app = ServiceApplication.getInstance();
		if (app != null) {
			try {
				model = app.getCenterModel();
			} catch (RuntimeException e) {
				model = 0;
			}
		}
		GradientDrawable background = new GradientDrawable();
		background.setColor(model == 1 ? Color.parseColor("#D8383E") : Color.parseColor("#2D7CD6"));
		// The corner radius is 6 dp in pixels: at density 2.0 that is 12 px.
		background.setCornerRadius(6 * getResources().getDisplayMetrics().density);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
	}
}
