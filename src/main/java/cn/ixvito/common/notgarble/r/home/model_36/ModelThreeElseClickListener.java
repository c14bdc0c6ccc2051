package cn.ixvito.common.notgarble.r.home.model_36;

import android.view.View;

/** Tap on one of HomeActivity_36's large tiles: opens home icon 11. */
class ModelThreeElseClickListener implements View.OnClickListener {

	private final HomeActivity_36 activity;

	ModelThreeElseClickListener(HomeActivity_36 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Index 11, one past ModelThreeClickListener's 10.
		activity.satrtAct(11);
	}
}
