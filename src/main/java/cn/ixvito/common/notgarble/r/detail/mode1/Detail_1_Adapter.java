/*
 * Feeds the detail screen's list with one row per sub-section, showing its title and content, and
 * reuses row views through a Holder kept in each view's tag.
 */
package cn.ixvito.common.notgarble.r.detail.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.MessageModuleSubData;

import java.util.List;

public class Detail_1_Adapter extends BaseAdapter {

	private Context context;
	private List<MessageModuleSubData> moduleSubData;
	
	

	public Detail_1_Adapter(Context context, List<MessageModuleSubData> moduleSubData) {
		super();
		this.context = context;
		this.moduleSubData = moduleSubData;
	}

	@Override
	public int getCount() {
		// The list passed in must not be null; an empty list gives no rows.
		return moduleSubData.size();
	}

	@Override
	public Object getItem(int position) {
		return moduleSubData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its text views are looked up once; a recycled row gets them
		// back from its tag.
		if(convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.detail_module_item, null);
			holder.itemtitle = (TextView) convertView.findViewById(R.id.itemtitle);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.itemtitle.setText(moduleSubData.get(position).title);
		holder.content.setText(moduleSubData.get(position).content);
		return convertView;
	}
	
	class Holder {
		TextView itemtitle;
		TextView content;
	}

}
