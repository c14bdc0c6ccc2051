/*
 * Supplies one inflated text view per title for the show screen's tab list, reusing a recycled
 * view when the list hands one back.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;

import java.util.List;

/** The tabs of the show screen, one title each. */
public class ShowAdapter extends BaseAdapter {
	private final List<String> titles;
	private final LayoutInflater inflater;

	public ShowAdapter(Context context, List<String> titles) {
		this.titles = titles;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The title list is read with no null check, so it must be non-null from construction on.
		return titles.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is kept as is and only its text changes; the cast holds only
		// while the root of item_show_tab is a TextView.
		TextView tab = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.item_show_tab, parent, false));
		tab.setText(titles.get(position));
		return tab;
	}
}
