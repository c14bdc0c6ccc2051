package cn.ixvito.common.notgarble.r.widget.popupwindow;

/** What a MorePopupWindow button does when tapped. */
public interface OnMyClickListener {
	/**
	 * Takes no arguments. Each button has its own listener, so which listener is called tells
	 * which button was tapped.
	 */
	void onClick();
}
