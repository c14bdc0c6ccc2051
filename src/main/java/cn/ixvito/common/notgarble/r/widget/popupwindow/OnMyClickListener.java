package cn.ixvito.common.notgarble.r.widget.popupwindow;

/** Told when a button of MorePopupWindow is tapped. */
public interface OnMyClickListener {
	void onClick();
}
