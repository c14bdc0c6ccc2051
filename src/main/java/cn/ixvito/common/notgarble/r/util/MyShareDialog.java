package cn.ixvito.common.notgarble.r.util;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.garble.share.ShareInterfaceActivity;

/**
 * The "share to" dialog: lists the share channels (share types as ShareManager.createShare takes
 * them). Picking one puts that type on the ShareContent and opens ShareInterfaceActivity with it,
 * which creates the channel, has it authorised if needed and hands it the content.
 */
public class MyShareDialog extends Dialog {

	/** Share types, in list order: Sina Weibo, Tencent Weibo, WeChat chat, WeChat Moments, QZone. */
	private static final int[] CHANNEL_TYPES = { 1, 2, 3, 6, 4 };

	private static final int[] CHANNEL_NAMES = { R.string.share_channel_sina,
			R.string.share_channel_tencent, R.string.tencent_wechat,
			R.string.share_channel_moments, R.string.tencent_qzone };

	private final Activity activity;

	private final ShareContent content;

	public MyShareDialog(Activity activity, ShareContent content) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		setCanceledOnTouchOutside(true);
		String[] names = new String[CHANNEL_NAMES.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = activity.getString(CHANNEL_NAMES[i]);
		}
		ListView list = (ListView) findViewById(R.id.share_channel_list);
		list.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_share_channel, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				share(CHANNEL_TYPES[position]);
			}
		});
		findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void share(int shareType) {
		dismiss();
		if (content == null) {
			return;
		}
		content.setShareType(shareType);
		content.setTimeline(shareType == 6);
		Intent intent = new Intent(activity, ShareInterfaceActivity.class);
		intent.putExtra("message", content);
		activity.startActivity(intent);
	}
}
