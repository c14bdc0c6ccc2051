package cn.ixvito.common.notgarble.r.widget.popupwindow;

/** The listeners of the MorePopupWindow buttons, as its setters store them. */
final class PopParams {
	/**
	 * Static: one listener per button for the whole process. Each store replaces the last.
	 */
	static OnMyClickListener shareListener;
	static OnMyClickListener favorListener;
	static OnMyClickListener downloadListener;
	static OnMyClickListener reportListener;

	/**
	 * Never instantiated.
	 */
	private PopParams() {
	}
}
