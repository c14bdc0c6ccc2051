package cn.ixvito.common.notgarble.r.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.unr.bean.MessagePush;

/**
 * One message of the message centre in full (the "messagePush" AdMessageFragment hands over):
 * title, date and content. Opening it marks the message read: its uuid is stored as a preference,
 * which the message adapters read.
 */
public class AdMessageDetailActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		MessagePush msg = (MessagePush) getIntent().getSerializableExtra("messagePush");
		if (msg == null) {
			// Without the extra, the layout stays as inflated and nothing is marked read.
			return;
		}
		TextView title = (TextView) findViewById(R.id.message_detail_title);
		title.setText(msg.title);
		// Title and date are made visible only when a message was given.
		title.setVisibility(View.VISIBLE);
		TextView date = (TextView) findViewById(R.id.message_detail_date);
		date.setText(msg.createDate);
		date.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.message_detail_content)).setText(msg.content);
		if (msg.uuid != null) {
			// The uuid is both key and value; opening the message again just rewrites the same
			// entry.
			SharedPreferencesHelper.setString(this, msg.uuid, msg.uuid);
		}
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
