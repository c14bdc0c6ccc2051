/*
 * Supplies a horizontal tab strip with one centred RadioButton per title string; the strip asks
 * getCount for how many tabs to build and getView for each button.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.ixvito.common.notgarble.r.widget.synsc.BaseHorizontalAdapter;

import java.util.List;

/** Tabs of a MyHorizontalScrollView, one RadioButton per title. */
public class MyOrderTitleAdapter extends BaseHorizontalAdapter {
	private final Context context;
	private final List<String> titles;

	public MyOrderTitleAdapter(Context context, List<String> titles) {
		this.context = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// A null title list counts as no tabs, so the strip asks for no buttons.
		return titles == null ? 0 : titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RadioButton getView(int position, ViewGroup parent) {
		// A new button is made on every call; none is reused.
		RadioButton button = new RadioButton(context);
		// Removing the button drawable hides the radio circle, so only the centred text shows as
		// the tab.
		button.setButtonDrawable(null);
		button.setGravity(Gravity.CENTER);
		button.setText(titles.get(position));
		return button;
	}
}
