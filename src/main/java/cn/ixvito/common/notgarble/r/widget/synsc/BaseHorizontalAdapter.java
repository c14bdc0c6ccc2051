package cn.ixvito.common.notgarble.r.widget.synsc;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/** The tabs of a MyHorizontalScrollView: how many, and the RadioButton of each. */
public abstract class BaseHorizontalAdapter {

	public abstract int getCount();

	public abstract RadioButton getView(int position, RadioGroup parent);
}
