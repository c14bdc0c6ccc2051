package cn.ixvito.common.notgarble.r.widget.moremenu;

/** Told which item of a MenuItemView was tapped (0 = the first added). */
public interface OnItemClickListener {
	void onclick(int position);
}
