package cn.ixvito.common.notgarble.r.widget.synsc.homehrizontal;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a HomeHScrollView: how many, and the view of each (made when the adapter is set).
 */
public abstract class BaseHomeHorizontalAdapter {

	/**
	 * How many item views are made when the adapter is set.
	 */
	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public abstract View getView(int position, ViewGroup parent);
}
