/*
 * Binds a list of map points of interest to list rows, showing each entry's name and address and
 * highlighting one chosen row. getView reuses a recycled row through the holder stored in its tag,
 * fills it through setData, then picks the highlight or the normal background by comparing the
 * row's position with index. Calling update changes index and redraws the list.
 */
package cn.ixvito.common.notgarble.r.around;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 周围信息列表适配器
 *
 */
@SuppressLint("InflateParams")
public class PeripheryAdapter extends MyBaseAdapter<PoiInfo> {

	/**
	 * Position of the highlighted row; -1 matches no position because positions start at 0, so no
	 * row is highlighted until update is called.
	 */
	private int index=-1;
	
	public PeripheryAdapter(List<PoiInfo> list, Context context) {
		super(list, context);
	}

	private void setData(Holder holder, int position) {
		PoiInfo info = mList.get(position);
		holder.name.setText(info.name);
		holder.address.setText(info.address);
	}

	private class Holder {
		private TextView name, distance, address;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.road_list_item, null);
			holder.name = (TextView) view.findViewById(R.id.road_list_item_name);
			holder.address = (TextView) view.findViewById(R.id.road_list_item_address);
			holder.distance = (TextView) view.findViewById(R.id.road_list_item_distance);
			// Stores the holder so a recycled row skips the findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		setData(holder, position);
		if(index==position){
			view.setBackgroundResource(R.drawable.button_territory_shapes);
		}else{
			view.setBackgroundResource(R.drawable.button_shapes);
		}
		return view;
	}
	
	public void update(int index){
		this.index=index;
		notifyDataSetChanged();
	}
}
