package cn.ixvito.common.notgarble.r.widget.synsc;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/** The tabs of a MyHorizontalScrollView: how many, and the RadioButton of each. */
public abstract class BaseHorizontalAdapter {

	public abstract int getCount();

	/** The tab at position; by default the form that takes any ViewGroup. */
	public RadioButton getView(int position, RadioGroup parent) {
		return getView(position, (android.view.ViewGroup) parent);
	}

	/** The tab at position, for adapters written against a plain ViewGroup parent. */
	public RadioButton getView(int position, android.view.ViewGroup parent) {
		throw new UnsupportedOperationException("getView not implemented");
	}

	/** The data of a tab; none by default. */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
}
