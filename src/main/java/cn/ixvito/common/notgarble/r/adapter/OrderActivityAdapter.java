/*
 * Supplies a fixed list of two rows built from one layout. getItem returns null and every id is 0,
 * so callers cannot look items up through the adapter. getView caches the row's views in a Holder
 * tag but sets no values on them, so each row shows only what the layout itself defines.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.widget.BImageView;

public class OrderActivityAdapter extends BaseAdapter {
	
	private Context context;

	public OrderActivityAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// Constant count: the list has exactly two rows regardless of any data.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.continuous_order_item, null);
			holder.orderImage = (BImageView) convertView.findViewById(R.id.continuous_order_item_image);
			holder.showDetail = (ImageView) convertView.findViewById(R.id.continuous_order_item_detail);
			holder.name = (TextView) convertView.findViewById(R.id.continuous_order_item_name);
			holder.data = (TextView) convertView.findViewById(R.id.continuous_order_item_data);
			holder.time = (TextView) convertView.findViewById(R.id.activity_time);
			holder.address = (TextView) convertView.findViewById(R.id.activity_address);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		return convertView;
	}
	class Holder {
		BImageView orderImage;
		ImageView showDetail;
		TextView name;
		TextView data;
		TextView time;
		TextView address;
	}
}
