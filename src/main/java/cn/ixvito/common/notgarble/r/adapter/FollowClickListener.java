/*
 * Routes a follow tap on a member row. A FriendAttentionAdapter sends it to its own fragment;
 * otherwise it goes to the row's context when that context is an AttenionOrfanActivity. In every
 * other case the tap does nothing.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.view.View;

import cn.ixvito.common.notgarble.r.actvity.AttenionOrfanActivity;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.Friend;

/** A member row's follow button: asks the list's screen to follow or unfollow that member. */
class FollowClickListener implements View.OnClickListener {
	private final MyBaseAdapter<Friend> adapter;
	private final Friend friend;

	FollowClickListener(MyBaseAdapter<Friend> adapter, Friend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		if (adapter instanceof FriendAttentionAdapter) {
			((FriendAttentionAdapter) adapter).fragment.addOrRemoveAttention(friend);
			return;
		}
		Context context = v.getContext();
		if (context instanceof AttenionOrfanActivity) {
			((AttenionOrfanActivity) context).addOrRemoveAttention(friend);
		}
	}
}
