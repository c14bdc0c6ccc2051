package cn.ixvito.common.notgarble.r.widget.homelayout;

/** How many buttons the bottom bar shows: three, or four with the preset button. */
public enum ButtonNumber {
	/**
	 * FOUR adds the preset button to the three others.
	 */
	THREE, FOUR
}
