package cn.ixvito.common.notgarble.r.home.model_08;

/** The shortcuts of home layout 8's pop-up menu: call, message, map. */
public enum Action {
	/**
	 * The values carry no data; callers switch on them.
	 */
	TELL, MESSAGE, MAP
}
