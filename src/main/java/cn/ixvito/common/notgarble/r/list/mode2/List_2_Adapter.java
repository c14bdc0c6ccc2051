/*
 * Binds ModuleData items to rows with a title, a capped collect count and the first image. update
 * changes an item's collect count in place when its collected state was changed on another screen.
 * Rows are read from the list given to the constructor, while update walks the base class's mList.
 */
package cn.ixvito.common.notgarble.r.list.mode2;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class List_2_Adapter extends MyBaseAdapter<ModuleData> {
	private Context context;
	private List<ModuleData> moduleData;
	private HomeIcon homeIcon;

	public List_2_Adapter(Context context, List<ModuleData> moduleData, HomeIcon homeIcon) {
		super(moduleData, context);
		this.context = context;
		this.moduleData = moduleData;
		this.homeIcon = homeIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_list_module_git2, null);
			holder.itemtitle = (TextView) convertView.findViewById(R.id.itemtitle);
			holder.image = (BImageView) convertView.findViewById(R.id.image);
			holder.heart = (ImageView) convertView.findViewById(R.id.image_hot);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.itemtitle.setText(moduleData.get(position).title);
		// Counts above 999 show as "999+": 1000 gives "999+" and 999 gives "999".
		if (moduleData.get(position).collectCount > 999) {
			holder.count.setText("999+");
		} else {
			holder.count.setText("" + moduleData.get(position).collectCount);
		}
		if (moduleData.get(position).urls != null && moduleData.get(position).urls.size() > 0) {
			holder.image.setURL_M(moduleData.get(position).urls.get(0));
		} else {
			// Unlike List_1_Adapter, items with no images still get a setURL_M call, with an empty
			// string.
			holder.image.setURL_M("");
		}

		return convertView;
	}

	class Holder {
		public TextView itemtitle, count;
		public ImageView heart;
		public BImageView image;
	}

	/**
	 * Every item whose uuid equals the given one is adjusted, and its count moves by one only when
	 * the collected flag actually flips. For example, an item that is collected with count 5
	 * becomes not collected with count 4 after update(uuid, false), and repeating the call leaves
	 * it at 4. When StringUtils.isNotEmpty rejects uuid no item changes, but the list is still
	 * redrawn.
	 */
	public void update(String uuid, boolean isCollect) {
		for (int i = 0; i < mList.size(); i++) {
			ModuleData data = mList.get(i);
			if (StringUtils.isNotEmpty(uuid) && uuid.equals(data.uuid)) {
				if (data.isCollected != isCollect) {
					if (data.isCollected) {
						data.collectCount = data.collectCount - 1;
					} else {
						data.collectCount = data.collectCount + 1;
					}
					data.isCollected = isCollect;
				}
			}
		}
		notifyDataSetChanged();
	}
}
