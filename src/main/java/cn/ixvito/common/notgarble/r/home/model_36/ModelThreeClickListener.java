package cn.ixvito.common.notgarble.r.home.model_36;

import android.view.View;

/** Tap on one of HomeActivity_36's large tiles: opens home icon 10. */
class ModelThreeClickListener implements View.OnClickListener {

	private final HomeActivity_36 activity;

	ModelThreeClickListener(HomeActivity_36 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The same index, 10, as ModelTwoElseClickListener.
		activity.satrtAct(10);
	}
}
