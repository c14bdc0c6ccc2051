/*
 * Binds message items to rows showing the title, a collect count capped at 999+, a dotted publish
 * date and an image from the first URL. getView reuses rows through a Holder kept in each row's
 * tag and reads items from the list reference given to the constructor. update applies a collect
 * toggle reported from the detail screen to the matching items in mList and redraws the list.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class Message_4_Adapter extends MyBaseAdapter<MessageModuleData> {

	private List<MessageModuleData> moduleData;
	private MessageModuleData module;
	private int count;
	private Context context;

	public Message_4_Adapter(Context context, List<MessageModuleData> list) {
		super(list, context);
		this.context = context;
		this.moduleData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, 2130903248, null);
			holder.itemtitle = (TextView) convertView.findViewById(2131100829);
			holder.count = (TextView) convertView.findViewById(2131100831);
			holder.message_time = (TextView) convertView.findViewById(2131100067);
			holder.viewpage = (BImageView) convertView.findViewById(2131100068);
			holder.collect = (ImageView) convertView.findViewById(2131100830);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		module = moduleData.get(position);
		holder.itemtitle.setText(module.title);
		count = module.collectCount;
		// Counts above 999 show as 999+, so 1500 shows 999+ and 7 shows 7.
		if (count > 999) {
			holder.count.setText("999+");
		} else {
			holder.count.setText(("" + count).trim());
		}
		String data = getData(module.publishDate);
		holder.message_time.setText(data);
		// Rows are recycled, so visibility is set in both branches. The image view shows the first
		// URL, or is hidden when urls is null or empty.
		if (module.urls != null && module.urls.size() > 0) {
			holder.viewpage.setVisibility(View.VISIBLE);
			holder.viewpage.setURL_S(module.urls.get(0));
		} else {
			holder.viewpage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Joins the first three dash-separated parts with dots, so x-y-z becomes x.y.z. Fewer than
	 * three parts give an empty string.
	 */
	public String getData(String date) {
		String[] splitData = date.split("-");
		if (splitData.length >= 3) {
			return splitData[0] + "." + splitData[1] + "." + splitData[2];
		} else {
			return "";
		}
	}

	/**
	 * Each item whose uuid equals the given non-empty uuid has its count moved by one, but only
	 * when the flag actually flips. For example, an uncollected item with count 9 and isCollect
	 * true ends at 10. The list is redrawn afterwards.
	 */
	public void update(String uuid, boolean isCollect) {
		for (int i = 0; i < mList.size(); i++) {
			MessageModuleData data = mList.get(i);
			if (StringUtils.isNotEmpty(uuid) && uuid.equals(data.uuid)) { //获取到这个id
				if (data.isCollected != isCollect) {
					if (data.isCollected)
						data.collectCount--;
					else
						data.collectCount++;
					data.isCollected = isCollect;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views and is stored as that row's tag.
	 */
	class Holder {
		TextView itemtitle;
		TextView count;
		TextView message_time;
		BImageView viewpage;
		ImageView collect;
	}

}
