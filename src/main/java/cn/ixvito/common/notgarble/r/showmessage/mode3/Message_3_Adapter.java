/*
 * Binds message items to rows showing the title, the content, a dotted publish date and a collect
 * count capped at 999+. Rows are reused through a Holder kept in each row's tag. getView reads
 * items from the list reference given to the constructor. update applies a collect toggle to the
 * matching items in mList and redraws the list.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class Message_3_Adapter extends MyBaseAdapter<MessageModuleData> {

	private List<MessageModuleData> moduleData;
	private MessageModuleData module;
	private int count;
	private Context context;

	public Message_3_Adapter(Context context, List<MessageModuleData> list) {
		super(list, context);
		this.context = context;
		this.moduleData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, 2130903246, null);
			holder.itemtitle = (TextView) convertView.findViewById(2131100836);
			holder.count = (TextView) convertView.findViewById(2131100837);
			holder.collectcount = (TextView) convertView.findViewById(2131100839);
			holder.message_time = (TextView) convertView.findViewById(2131100838);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		module = moduleData.get(position);

		holder.itemtitle.setText(module.title);
		holder.count.setText(module.content);
		String data = getData(module.publishDate);
		holder.message_time.setText(data);
		count = module.collectCount;
		// Counts above 999 show as 999+, so 1200 shows 999+ and 42 shows 42.
		if (count > 999) {
			holder.collectcount.setText("999+");
		} else {
			holder.collectcount.setText(("" + count).trim());
		}
		return convertView;
	}

	/**
	 * Joins the first three dash-separated parts with dots, so a-b-c becomes a.b.c and anything
	 * after a fourth dash is dropped. Fewer than three parts give an empty string.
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
	 * Every item whose uuid equals the given non-empty uuid is checked. The count moves by one
	 * only when the flag really changes, so a collected item with count 5 and isCollect false ends
	 * at 4. The list is redrawn in every case.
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

	class Holder {
		TextView itemtitle;
		TextView count;
		TextView collectcount;
		TextView message_time;
	}

}
