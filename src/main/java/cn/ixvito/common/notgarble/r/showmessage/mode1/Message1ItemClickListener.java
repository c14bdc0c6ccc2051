package cn.ixvito.common.notgarble.r.showmessage.mode1;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixvito.common.notgarble.r.detail.mode1.Detail_1_Activity;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;

/**
 * A tap on an item of info list mode 1 opens its detail (Detail_1_Activity) with the item and the
 * module's icon; the detail answers the item's uuid and collect state.
 */
public class Message1ItemClickListener implements AdapterView.OnItemClickListener {

	private final Message_1_Activity activity;

	public Message1ItemClickListener(Message_1_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With list headers or footers, positions count them, so a tap that yields no
		// MessageModuleData is ignored.
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof MessageModuleData)) {
			return;
		}
		Intent intent = new Intent(activity, Detail_1_Activity.class);
		intent.putExtra(Detail_1_Activity.MODULEINFODATARESULT, (MessageModuleData) item);
		intent.putExtra("homeIcon", activity.homeIcon);
		// Request code 0: the detail's answer (uuid, collect state) comes back through
		// onActivityResult.
		activity.startActivityForResult(intent, 0);
	}
}
