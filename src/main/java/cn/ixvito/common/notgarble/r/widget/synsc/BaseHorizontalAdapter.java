package cn.ixvito.common.notgarble.r.widget.synsc;

import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * The tabs of a MyHorizontalScrollView: how many, and the button of each.
 */
public abstract class BaseHorizontalAdapter {

	public abstract int getCount();

	/** The button of tab position, to be added to parent. */
	public abstract RadioButton getView(int position, ViewGroup parent);
}
