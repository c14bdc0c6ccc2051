/*
 * Binds a list of Friend records to rows that show a name, an avatar, picture and fan counts, and
 * a follow toggle whose look depends on isFollow. getView inflates a row only when no recycled
 * view is given and caches its child views in a Holder tag. setData then fills that row for the
 * position. Taps on the toggle area go to a FollowClickListener built with this adapter and the
 * row's Friend. refresh flips isFollow for every entry that shares the given friend's createBy,
 * then redraws the list.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.fragment.FriendAttentionFragment;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.Friend;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class FriendAttentionAdapter extends MyBaseAdapter<Friend> {
	
	/**
	 * Used only to look up string resources for the count labels and the toggle text.
	 */
	FriendAttentionFragment fragment;

	public FriendAttentionAdapter(List<Friend> mList, Context context, FriendAttentionFragment fragment) {
		super(mList, context);
		this.fragment = fragment;
	}

	private void setData(Holder holder, int position) {
		Friend friend = mList.get(position);
		
		holder.name.setText(friend.name);
		
		// An empty url falls back to a built-in placeholder image chosen by the application's
		// center model: 1 picks one drawable and any other value picks the other.
		if (StringUtils.isNotEmpty(friend.url)) {
			holder.iamge.setPhoto(friend.url);
		} else {
			if (ServiceApplication.getInstance().getCenterModel() == 1) {
				holder.iamge.setImageResource(2130837680);
			} else {
				holder.iamge.setImageResource(2130837681);
			}
		}
		
		holder.image_c.setText(fragment.getString(2131165499) + friend.picCount);
		holder.fengsi_c.setText(fragment.getString(2131165500) + friend.fansCount);
		
		// Only an isFollow of 1 shows the followed state; every other value, such as 0 or 2, shows
		// the unfollowed icon, text and color.
		if (friend.isFollow == 1) {
			holder.attention_iv.setImageResource(2130838007);
			holder.attention_tv.setText(fragment.getString(2131165501));
			holder.attention_tv.setTextColor(mResources.getColor(2131230783));
		} else {
			holder.attention_iv.setImageResource(2130838006);
			holder.attention_tv.setText(fragment.getString(2131165502));
			holder.attention_tv.setTextColor(mResources.getColor(2131230805));
		}
		
		// A new listener is attached on every bind so that a recycled row points at the friend it
		// shows now, not the one it was first built for.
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
				// 1 becomes 2 and any other value becomes 1. Matching is by createBy, so every
				// entry for the same person flips together, and an entry whose createBy is null
				// throws here.
				f.isFollow = f.isFollow == 1 ? 2 : 1;
			}
		}
		
		notifyDataSetChanged();
	}
}
