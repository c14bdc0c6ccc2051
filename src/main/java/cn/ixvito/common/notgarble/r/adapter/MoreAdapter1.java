/*
 * Feeds a list of MoreBean entries, each an image resource and a text, into rows made of an icon
 * and a label. Each icon gets an ItemClickListener built with this adapter and its entry. Row
 * views are inflated once and reused through a ViewHolder tag.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.MoreBean;

import java.util.List;

/**
 * @Description: 更多页面的Adapter
 */
public class MoreAdapter1 extends BaseAdapter {
	private List<MoreBean> list;
	/**
	 * Taken once in the constructor, and getCount returns it. Entries added to or removed from the
	 * list later are not counted, and a null list gives zero rows.
	 */
	private int itemSize;

	Context context;
	
	public MoreAdapter1(Context context, List<MoreBean> list) {
		this.context = context;
		this.list = list;
		if (list != null) {
			itemSize = list.size();
		}
	}
	
	private void setData(ViewHolder holder, int position) {
		MoreBean data = list.get(position);
		// A null entry leaves the row as it was, so a recycled row keeps its previous icon and
		// text.
		if (data != null) {
			holder.itemImage.setImageResource(data.image);
			holder.itemText.setText(data.text);
			holder.itemImage.setOnClickListener(new ItemClickListener(this, data));
		}
	}
	
	@Override
	public int getCount() {
		return itemSize;
	}

	@Override
	public Object getItem(int position) {
		// Always null, with an item id of 0; code that needs an entry reads it from the list
		// passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, 2130903256, null);
			holder.itemImage = (ImageView) convertView.findViewById(R.id.more_fragment_image);
			holder.itemText = (TextView) convertView.findViewById(R.id.more_fragment_text);
			convertView.setTag(holder);
		}
		setData(holder,position);
		return convertView;
	}
}
