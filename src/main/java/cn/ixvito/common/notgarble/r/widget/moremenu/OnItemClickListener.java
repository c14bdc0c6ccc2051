package cn.ixvito.common.notgarble.r.widget.moremenu;

/** Told which item of a MenuItemView was tapped (its position in add order). */
public interface OnItemClickListener {
	/**
	 * position starts at 0 for the first item added.
	 */
	void onclick(int position);
}
