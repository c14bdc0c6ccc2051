/*
 * Renders message rows with a title, a collect count, a dotted publish date and an optional first
 * image. The owning screen can flip a row's collected state through update and redraw the list.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode1;

import cn.ixvito.common.notgarble.r.R;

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

public class Message_1_Adapter extends MyBaseAdapter<MessageModuleData>{
	private List<MessageModuleData> moduleData;
	private Context context;
	private MessageModuleData module;
	/**
	 * Scratch values overwritten on every getView call.
	 */
	private int count;
	public Message_1_Adapter(Context context, List<MessageModuleData> moduleData) {
		super(moduleData, context);
		this.context = context;
		this.moduleData = moduleData;
	}
	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.rs_item, null);
			holder.itemtitle = (TextView) convertView.findViewById(R.id.message_item_title);
			holder.count = (TextView) convertView.findViewById(R.id.message_item_count);
			holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			holder.viewpage = (BImageView) convertView.findViewById(R.id.message_ad_img);
			holder.collect = (ImageView) convertView.findViewById(R.id.collect_message1);
			convertView.setTag(holder);
		}else{
			holder= (Holder) convertView.getTag();
		}
		module = moduleData.get(i);
		holder.itemtitle.setText(module.title);
		count = module.collectCount;
		// Counts up to 999 are shown as they are, so 1000 is shown as "999+".
		if(count <= 999){
			holder.count.setText((count+"").trim());
		}else{
			holder.count.setText("999+");
		}
		String data = getData(module.publishDate);
		holder.message_time.setText(data);
		// Only the first URL is shown, and the image view is hidden when there are none, so
		// recycled rows do not keep an old image.
		if (module.urls != null && module.urls.size() > 0) {
		holder.viewpage.setVisibility(View.VISIBLE);
		holder.viewpage.setURL_S(module.urls.get(0));
		} else {
			holder.viewpage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 更新列表项
	 * 
	 * @param uuid
	 * @param isCollected
	 */
	public void update(String uuid, boolean isCollected) {

		for (int i = 0; i < mList.size(); i++) {
		MessageModuleData bean = mList.get(i);
			// A row changes only when the uuid is non-empty, matches, and the flag actually
			// differs. Going from collected to uncollected lowers the count by one, and the
			// reverse raises it by one.
			if (StringUtils.isNotEmpty(uuid) && uuid.equals(bean.uuid) && bean.isCollected != isCollected) {
				if (bean.isCollected) {
					bean.collectCount = bean.collectCount - 1;
				} else {
					bean.collectCount = bean.collectCount + 1;
				}
				bean.isCollected = isCollected;
			}
		}
		// Redraws even when no row matched.
		this.notifyDataSetChanged();
	}
	
	public String getData(String publishDate){
		// publishDate must be non-null. "x-y-z" becomes "x.y.z", any parts beyond the third are
		// dropped, and fewer than three parts give an empty string.
		String s[] = publishDate.split("-");
		if(s.length>=3){
		return s[0]+"."+s[1]+"."+s[2];
		}
		return "";
		
	}


	
}
