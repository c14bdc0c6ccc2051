/*
 * Binds Friend records to the same row layout as the attention list, for either a followed list or
 * a fans list chosen by the flag string. Rows are inflated once and their views are cached through
 * a Holder tag. setData then fills the name, avatar, counts and follow toggle for the position. A
 * FollowClickListener built with this adapter and the row's Friend receives taps on the toggle.
 * refresh flips isFollow for matching entries and redraws the list.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.Friend;

import java.util.List;

public class FriendAttentionOrFanAdapter extends MyBaseAdapter<Friend> {
	/**
	 * Compared with "fans" in setData; any other value, null included, gives the followed-list
	 * wording.
	 */
	private String flag;

	public FriendAttentionOrFanAdapter(List<Friend> mList, Context context, String flag) {
		super(mList, context);
		this.flag =flag;
	}

	private void setData(Holder holder, int position) {
		Friend friend = mList.get(position);
		
		holder.name.setText(friend.name);
		
		// The url is passed on as it is; unlike the attention adapter, there is no placeholder
		// image for an empty url.
		holder.iamge.setPhoto(friend.url);
		
		holder.image_c.setText(context.getString(2131165499) + friend.picCount);
		holder.fengsi_c.setText(context.getString(2131165500) + friend.fansCount);
		
		if (friend.isFollow == 1) {
			holder.attention_iv.setImageResource(2130838007);
			// A followed friend on the fans list gets a different label, but the same icon and
			// color as on the followed list.
			if("fans".equals(flag)){
				holder.attention_tv.setText(context.getString(2131165506));
				holder.attention_tv.setTextColor(context.getResources().getColorStateList(2131230783)); 
			}else{
				holder.attention_tv.setText(context.getString(2131165501));
				holder.attention_tv.setTextColor(context.getResources().getColorStateList(2131230783)); 
			}
		} else {
			holder.attention_iv.setImageResource(2130838006);
			holder.attention_tv.setText(context.getString(2131165502));
			holder.attention_tv.setTextColor(context.getResources().getColorStateList(2131230805)); 
		}
		
		holder.attention.setOnClickListener(new FollowClickListener(this, friend));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(2130903142, null);
			holder.attention = convertView.findViewById(R.id.friend_attention);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.iamge = (BImageView)convertView.findViewById(R.id.ivFriendImage);
			holder.image_c = (TextView)convertView.findViewById(R.id.friend_image_count);
			holder.fengsi_c = (TextView)convertView.findViewById(R.id.friend_fengsi_count);
			holder.attention_iv = (ImageView)convertView.findViewById(R.id.attention_iv);
			holder.attention_tv = (TextView)convertView.findViewById(R.id.attention_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	public void refresh(Friend friend) {
		for (int i = 0; i < mList.size(); i++) {
			Friend f = mList.get(i);
			if (f.createBy.equals(friend.createBy)) {
				// 1 becomes 2 and every other value becomes 1; all entries whose createBy equals
				// the given friend's are flipped, and a null createBy on an entry throws.
				f.isFollow = f.isFollow == 1 ? 2 : 1;
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public Friend getItem(int position) {
		return mList.get(position);
	}
}
