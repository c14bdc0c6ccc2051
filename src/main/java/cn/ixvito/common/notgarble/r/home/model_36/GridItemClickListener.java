package cn.ixvito.common.notgarble.r.home.model_36;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on HomeActivity_36's grid: cell i shows home icon i + 1 (icon 0 is the large tile); with
 * more than 12 icons the ninth cell is the More page.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final HomeActivity_36 activity;

	GridItemClickListener(HomeActivity_36 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With more than 12 icons, the ninth cell (position 8) opens the More page, index 4.
		if (activity.size > 12 && position == 8) {
			activity.satrtAct(4);
			return;
		}
		int index = position + 1;
		// Cell 3 would be index 4, which the More cell uses, so it passes 44 instead.
		activity.satrtAct(index == 4 ? 44 : index);
	}
}
