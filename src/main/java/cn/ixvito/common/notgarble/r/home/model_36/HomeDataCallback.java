/*
 * Receives HomeActivity_36's banner answer and passes a non-null result on to setADData; a null
 * result is dropped without touching the activity.
 */
package cn.ixvito.common.notgarble.r.home.model_36;

import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import net.tsz.afinal.http.AjaxCallBack;

/** HomeActivity_36's banner answer: hands the entries to the banner. */
class HomeDataCallback extends AjaxCallBack<CarHomePageResult> {

	private final HomeActivity_36 activity;

	HomeDataCallback(HomeActivity_36 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(CarHomePageResult result) {
		if (result != null) {
			activity.setADData(result);
		}
	}
}
