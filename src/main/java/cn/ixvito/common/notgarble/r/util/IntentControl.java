package cn.ixvito.common.notgarble.r.util;

import android.app.Activity;
import android.content.Intent;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.biz.ModelBiz;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

/** Opens the pages a home banner entry leads to. */
public class IntentControl {

	/** Opens the module (home icon param) a banner entry names by its id; nothing if none. */
	public static void intent2CarHomepageDetailActivity(Activity activity, String id) {
		ModelBiz modelBiz = ServiceApplication.getInstance().modelBiz;
		if (id == null || modelBiz == null) {
			return;
		}
		for (HomeIcon icon : modelBiz.version.homePage.homepage) {
			if (id.equals(icon.param)) {
				Intent intent = new Intent(activity, modelBiz.getHomePageClass(icon));
				intent.putExtra("homeIcon", icon);
				activity.startActivity(intent);
				return;
			}
		}
	}
}
