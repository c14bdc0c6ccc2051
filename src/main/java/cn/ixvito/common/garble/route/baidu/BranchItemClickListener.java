package cn.ixvito.common.garble.route.baidu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a branch row returns its 0-based position (as the string extra "position") to
 * BaiduMapActivity and closes the list.
 */
class BranchItemClickListener implements AdapterView.OnItemClickListener {

	final BranchListActivity activity;

	BranchItemClickListener(BranchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The position is put in as a string, so the receiving side has to parse it rather than
		// read an int extra.
		data.putExtra("position", String.valueOf(position));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

}
