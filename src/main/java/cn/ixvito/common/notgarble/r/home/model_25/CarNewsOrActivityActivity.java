package cn.ixvito.common.notgarble.r.home.model_25;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Page a banner entry of HomeActivity_25 opens: shows the entry it was given (intent_param_carNewsOrActivityTypeid). */
public class CarNewsOrActivityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// Shows the extra as plain text; without the extra the view is empty.
		text.setText(getIntent().getStringExtra(getString(R.string.intent_param_carNewsOrActivityTypeid)));
		setContentView(text);
	}
}
