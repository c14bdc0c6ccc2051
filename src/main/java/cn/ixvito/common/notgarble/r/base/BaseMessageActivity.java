package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessageActivity extends BaseHttpTitleActivity {

	/**
	 * 
	 * @Title: requestData
	 * @Description: 请求数据
	 * @param moduleUUID
	 * @param layout
	 * @param categoryUUID
	 * @param start
	 * @param limit
	 * @param isRefresh
	 */
	protected void requestData(String moduleUUID, String layout,
			String categoryUUID, int start, int limit, boolean isRefresh) {
		// start and limit page the list. isRefresh is passed through to post unchanged.
		try {
			JSONObject json = new JSONObject();
			json.put("moduleUUID", moduleUUID);
			// 列表布局
			json.put("layout", layout);
			json.put("start", start);
			json.put("categoryUUID", categoryUUID);
			json.put("limit", limit);
			post(R.string.poms_profiles_lists, json, isRefresh);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
