package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of a city list request: the cities under "regionInfo".
 */
public class CityResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key is regionInfo, so the field name must stay.
	 */
	public List<City> regionInfo;
}
