/*
 * Renders message items as list rows, reusing each row's inflated layout through a Holder stored
 * in the row's tag. getView inflates the layout and looks up the child views only when no recycled
 * row is given. setData then fills those views from the item at the same position in mList,
 * showing an image only when the item has URLs.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;

import java.util.List;

public class Message_2_Adapter extends MyBaseAdapter<MessageModuleData> {

	public Message_2_Adapter(List<MessageModuleData> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means a fresh row, so the layout is inflated and its children are
		// looked up once. The Holder goes into the tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = View
					.inflate(context, 2130903244, null);
			holder.itemtitle = (TextView) convertView
					.findViewById(2131100829);
			holder.count = (TextView) convertView
					.findViewById(2131100831);
			holder.message_time = (TextView) convertView
					.findViewById(2131100067);
			holder.viewpage = (BImageView) convertView
					.findViewById(2131100068);
			holder.collect = (ImageView) convertView
					.findViewById(2131100830);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	/**
	 * 赋值
	 * @param holder
	 * @param position
	 */
	private void setData(Holder holder, int position) {
		// A null entry in mList returns early and changes none of the row's views.
		MessageModuleData moduleData = mList.get(position);
		if (moduleData == null) {
			return;
		}
		holder.itemtitle.setText(moduleData.title);
		holder.count.setText(moduleData.getCollectCount());
		holder.message_time.setText(moduleData.publishDate);
		// Only the first URL is shown. A null or empty urls list hides the image view.
		if (moduleData.urls != null && moduleData.urls.size() > 0) {
			String url_s = moduleData.urls.get(0);
			if (!TextUtils.isEmpty(url_s)) {
				holder.viewpage.setVisibility(View.VISIBLE);
				holder.viewpage.setURL_S(url_s);
			}
		} else {
			holder.viewpage.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches one row's child views and is kept as that row's tag.
	 */
	class Holder {
		TextView itemtitle;
		TextView message_time;
		TextView count;
		ImageView collect;
		BImageView viewpage;
	}
}
