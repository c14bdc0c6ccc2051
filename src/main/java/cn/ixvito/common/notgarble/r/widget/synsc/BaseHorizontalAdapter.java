package cn.ixvito.common.notgarble.r.widget.synsc;

import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * Adapter of MyHorizontalScrollView: one RadioButton tab per position, added to the view's
 * RadioGroup in order.
 */
public abstract class BaseHorizontalAdapter {

	/**
	 * Number of tabs; positions run from 0 to getCount() - 1.
	 */
	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	/** The tab of position; parent is the RadioGroup it is added to. */
	public abstract RadioButton getView(int position, ViewGroup parent);
}
