package cn.ixvito.common.notgarble.r.widget.popupwindow;

/** The listeners of MorePopupWindow's buttons. */
public class PopParams {
	public static OnMyClickListener shareListener;
	public static OnMyClickListener favorListener;
	public static OnMyClickListener downloadListener;
	public static OnMyClickListener reportListener;
}
