/*
 * Shows a list of route step instruction strings in a ListView, one row per string. It reads the
 * caller's list directly, so the row count and texts follow whatever that list holds when the view
 * asks.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class RouteStepAdapter extends BaseAdapter {
	private Context context; 
	private List<String> steps;

	/**
	 * Keeps the list by reference; RouteResultListener clears and refills the same list and then
	 * sets a new adapter.
	 */
	public RouteStepAdapter(Context context, List<String> strings) {
		this.context = context;
		this.steps = strings;
	}

	@Override
	public int getCount() {
		return this.steps.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		RouteViewHolder holder = null;
		// A recycled row carries its RouteViewHolder in its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if(view == null){
			holder = new RouteViewHolder(this);
			view = View.inflate(context, R.layout.route_step_item, null);
			holder.indexView = (TextView) view.findViewById(R.id.routeItemIndex);
			holder.stepView = (TextView) view.findViewById(R.id.routeSearchItem);
			view.setTag(holder);
		}else{
			holder = (RouteViewHolder) view.getTag();
		}
		// Only the step text is set; indexView is looked up but not filled in this method.
		holder.stepView.setText(steps.get(position));
		return view;
	}
	
}
