package cn.ixvito.common.notgarble.r.home.model_10;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;

/**
 * The notice an advertising picture of home screen 10 opens: it is given the notice's id (ADV_MSG)
 * and kind (TYPE) and shows them under the title "Notice".
 */
public class NoticeActivity extends BaseTitleActivity {
	/** Extra: id (pkid) of the notice. */
	public static final String ADV_MSG = "adv_msg";
	/** Extra: kind of the notice. */
	public static final String TYPE = "type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i4b_activity_notice);
		((TextView) findViewById(R.id.i4b_notice_type)).setText(getIntent().getStringExtra(TYPE));
		((TextView) findViewById(R.id.i4b_notice_id)).setText(getIntent().getStringExtra(ADV_MSG));
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.i4b_notice);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
	}
}
