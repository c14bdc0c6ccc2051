/*
 * Binds each ModuleData to a row showing its title, its content text and its first image URL,
 * reusing row views through a Holder kept as the view tag.
 */
package cn.ixvito.common.notgarble.r.list.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;

import java.util.List;

public class List_1_Adapter extends MyBaseAdapter<ModuleData> {

	public List_1_Adapter(List<ModuleData> list, Context context, HomeIcon homeIcon) {
		super(list, context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when no recycled view is given; the Holder keeps its child views,
		// so findViewById runs once per row view.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_list_module_git, null);
			holder.itemtitle = (TextView) convertView.findViewById(R.id.itemtitle);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.image = (BImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.itemtitle.setText(mList.get(position).title);
		holder.content.setText(mList.get(position).content);
		// When urls is null or empty, setURL_M is not called, so the image view keeps whatever it
		// last showed.
		if (mList.get(position).urls != null && mList.get(position).urls.size() > 0) {
			holder.image.setURL_M(mList.get(position).urls.get(0));
		}
		return convertView;
	}

	class Holder {
		public TextView itemtitle, content;
		public BImageView image;

	}
}
