/*
 * Binds the reply entries of a detail page: avatar, name, time and content, where content gets a
 * reply-to prefix when the entry answers someone. getView inflates or reuses a row and hands all
 * binding to setData. Tapping the reply icon or the avatar does nothing locally; both send the
 * same broadcast carrying the ReplyInfo, and the handling is left to whatever receiver is
 * registered for that action.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.ReplyInfo;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

/**
 * 资讯详情评论适配器
 *
 */
public class MyShowDetaiAdapter extends MyBaseAdapter<ReplyInfo> {
	
	public MyShowDetaiAdapter(List<ReplyInfo> list, Context context) {
		super(list, context);
	}
	
	/**
	 * Called on every bind, not only on inflate, so the texts and both click listeners are
	 * replaced and always refer to the entry now at this position.
	 */
	private void setData(Holder holder, int position) {
		final ReplyInfo info = mList.get(position);
		holder.image.setPhoto(info.url);
		holder.name.setText(info.name);
		holder.time.setText(info.getCreateDateLong());
		
		// With a replyToName the text becomes the prefix string, the name, a full-width colon and
		// the content; without one it is the bare content.
		if(StringUtils.isEmpty(info.replyToName)) {
			holder.content.setText(info.content);
		}		
		else {
			holder.content.setText(context.getString(R.string.person_homepage_reply_comments) + info.replyToName + "：" + info.content);
		}
		
		// info is final, so this listener captures this row's entry and sends it under the key
		// "info".
		holder.send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("cn.ixvito.common.notgarble.r.reply");		
				intent.putExtra("info", info);
				context.sendBroadcast(intent);
			}
		});
		
		// The avatar sends an identical broadcast, so a receiver cannot tell which of the two
		// views was tapped.
		holder.image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("cn.ixvito.common.notgarble.r.reply");		
				intent.putExtra("info", info);
				context.sendBroadcast(intent);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.mycar_show_detail_item, null);			
			holder.image = (BImageView) convertView.findViewById(R.id.mycar_show_detail_item_image);
			holder.send = (ImageView) convertView.findViewById(R.id.mycar_show_detail_item_reply);
			holder.name = (TextView) convertView.findViewById(R.id.mycar_show_detail_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.mycar_show_detail_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.mycar_show_detail_item_content);
			
			convertView.setTag(holder);
		}
		else {
			holder = (Holder) convertView.getTag();
		}
		
		setData(holder, position);
		
		return convertView;
	}
	
	class Holder {
		BImageView image;
		ImageView send;
		TextView name;
		TextView time;
		TextView content;		
	}
}
