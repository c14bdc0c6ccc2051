package cn.ixvito.common.notgarble.unr.bean;

import android.content.Context;
import android.content.Intent;

import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/**
 * The member centre as a business target ({"biz": "usercenter"}): the centre when logged in, else
 * the login screen; the special-account flag goes along as extra "special".
 */
public class ISUserCenter extends ISBizEntity {
	/**
	 * Both branches below read the login state when toIntent runs, so the same target opens the
	 * login screen or the centre depending on that moment.
	 */
	private static final long serialVersionUID = 1L;

	/** param_json "biz" value of this target */
	public static final String BIZ = "usercenter";

	@Override
	protected Intent toIntent(Context context, boolean special) {
		ServiceApplication app = ServiceApplication.getInstance();
		Intent intent;
		if (app.isLogin()) {
			intent = new Intent(context, app.modelBiz.getCenterClass());
		} else {
			intent = new Intent(context, LoginActivity.class);
		}
		// Set on either branch, so the login screen gets the same "special" extra as the centre.
		intent.putExtra("special", special);
		return intent;
	}
}
