package cn.ixvito.common.notgarble.r.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;

/**
 * One pushed message in full: the text MessageCenter hands over as "content". Opening it marks the
 * message read: its "uuid" is stored as a preference, which MessageCenterAdapter reads.
 */
public class MessageDetailActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		((TextView) findViewById(R.id.message_detail_content)).setText(getIntent().getStringExtra("content"));
		// opening it marks the message read, as AdMessageDetailActivity does
		String uuid = getIntent().getStringExtra("uuid");
		// The uuid is stored as both key and value; the key's presence marks the message read.
		// Without a uuid, nothing is marked.
		if (uuid != null) {
			SharedPreferencesHelper.setString(this, uuid, uuid);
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

	/**
	 * This screen has no clickable views of its own.
	 */
	@Override
	public void onClick(View v) {
	}
}
