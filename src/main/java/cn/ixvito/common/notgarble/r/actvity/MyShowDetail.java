/*
 * Hosts MyShowDetailFragment and a reply box for one show. While the screen is resumed, a "reply"
 * broadcast stores the tapped reply's author as replyTo in the shared jsonObject and prefills
 * "Reply <name>:". reply cuts that prefix, adds the show's uuid and the text, and posts. onSuccess
 * sends a logged-out user (code 600) to login. On success it clears the target and the box and
 * refreshes the fragment.
 */
package cn.ixvito.common.notgarble.r.actvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.fragment.MyShowDetailFragment;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;
import cn.ixvito.common.notgarble.unr.bean.PublishReply;
import cn.ixvito.common.notgarble.unr.bean.ReplyInfo;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host of one show's detail: MyShowDetailFragment, given this screen's extras ("myCarShow", the
 * show; "isMyShow"), and the reply box under it. While it shows, a reply's icon or avatar (the
 * adapter's "reply" broadcast) makes that reply's author the target of the next reply.
 */
public class MyShowDetail extends BaseHttpTitleActivity {

	EditText replyContent;
	JSONObject jsonObject = new JSONObject();
	private String contant;
	/**
	 * replyTo stays in jsonObject until a reply succeeds, and reply uses it to decide whether a
	 * prefix must be cut.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ReplyInfo info = (ReplyInfo) intent.getSerializableExtra("info");
			try {
				String result = getString(R.string.reply) + info.name + ":";
				jsonObject.put("replyTo", info.createBy);
				replyContent.setText(result);
				// This puts the cursor after the prefix, so typing continues the reply text.
				replyContent.setSelection(result.length());
				replyContent.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(replyContent, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the fragment itself, and adding one again
		// would stack two lists.
		if (savedInstanceState == null) {
			MyShowDetailFragment fragment = new MyShowDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.show_detail_content, fragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only while the screen is resumed, and each register is paired
		// with the unregister in onPause.
		registerReceiver(receiver, new IntentFilter("cn.ixvito.common.notgarble.r.reply"));
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_my_show_detail;
	}

	@Override
	protected void initView(View view) {
		replyContent = (EditText) findViewById(R.id.reply_content);
		findViewById(R.id.reply_button).setOnClickListener(this);
	}

	@Override
	protected void request() {
	}

	@Override
	protected void reLoad() {
		// Retrying the screen resends the reply rather than loading anything.
		reply();
	}

	/** Sends the text after the "Reply <name>:" prefix; the server answers "600" to a logged-out user. */
	private void reply() {
		// Example: with replyTo set, "Reply Tom:nice" gives index 9 and sends "nice". Without
		// replyTo, index is -1 and substring(0) keeps the whole text, colons included. The same
		// happens if the user deleted the colon.
		int index = jsonObject.has("replyTo") ? replyContent.getText().toString().indexOf(":") : -1;
		contant = replyContent.getText().toString().substring(index + 1);
		// Text that is empty after the prefix shows the hint, and nothing is posted.
		if (StringUtils.isNotEmpty(contant)) {
			try {
				// The uuid is taken from the same "myCarShow" extra the fragment was given.
				jsonObject.put("uuid", ((MyCarShow) getIntent().getSerializableExtra("myCarShow")).uuid);
				jsonObject.put("content", contant);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			post(R.string.showReplyUrl, jsonObject, 100, true);
		} else {
			ToastUtil.show(getString(R.string.tip_reply_hint));
		}
	}

	@Override
	protected void onSuccess(String json, int requestCode) {
		try {
			PublishReply result = GsonUtils.getBean(json, PublishReply.class);
			// Code 600 is checked first, so a logged-out answer never reaches the success branch.
			if (result.code == 600) {
				loginActivity();
			} else if (result.isSuccess()) {
				ToastUtil.show(result.msg);
				// A fresh object drops replyTo, so the next reply has no target until another
				// reply is tapped.
				jsonObject = new JSONObject();
				replyContent.setText("");
				((MyShowDetailFragment) getSupportFragmentManager().findFragmentById(R.id.show_detail_content)).refresh();
			}
		} catch (Exception e) {
			// Any failure here, such as an unparsable answer or a missing fragment, is only
			// logged.
			e.printStackTrace();
		}
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.show_detail_title);
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reply_button) {
			reply();
		}
	}
}
