package cn.ixvito.common.notgarble.r.home.model_36;

import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;

/** Tap on HomeActivity_36's banner: opens the module, category or product the entry names. */
class CarHomePictureListener implements AdvertisingView2D.ImageListener {

	private final HomeActivity_36 activity;

	CarHomePictureListener(HomeActivity_36 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		// startModelActivity picks the entry at this position of the activity's page list.
		activity.startModelActivity(activity.carHomePages, position);
	}
}
