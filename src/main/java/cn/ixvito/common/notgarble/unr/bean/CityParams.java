package cn.ixvito.common.notgarble.unr.bean;

import org.json.JSONObject;

/**
 * What a BaseHttpCityTitleActivity asks its city list with: the string resource of the endpoint
 * and the optional requestParams.
 */
public class CityParams {
	/**
	 * A string resource id, not the address itself; resolve it with getString.
	 */
	public int urlId;
	public JSONObject jsonObject;

	public CityParams(int urlId, JSONObject jsonObject) {
		this.urlId = urlId;
		this.jsonObject = jsonObject;
	}
}
