package cn.ixvito.common.notgarble.r.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;

/**
 * One pushed message in full: the text MessageCenter hands over as "content".
 */
public class MessageDetailActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		((TextView) findViewById(R.id.message_detail_content)).setText(getIntent().getStringExtra("content"));
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.message_detail);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
	}
}
