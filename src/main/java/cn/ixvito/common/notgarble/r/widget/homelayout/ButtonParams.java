package cn.ixvito.common.notgarble.r.widget.homelayout;

/**
 * The listeners of the bottom bar's buttons (one, two, three and the preset button), shared by
 * every HomeBottomLayout.
 */
public class ButtonParams {
	/**
	 * These are static, so setting one replaces it for every bottom bar at once. The listener
	 * stays referenced until it is replaced or set to null.
	 */
	public static HomeBottomLayout.OnMyClickListener oneListener;
	public static HomeBottomLayout.OnMyClickListener twoListener;
	public static HomeBottomLayout.OnMyClickListener threeListener;
	public static HomeBottomLayout.OnMyClickListener presetListener;
}
