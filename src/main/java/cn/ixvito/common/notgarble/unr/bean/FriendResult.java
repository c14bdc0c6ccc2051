package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/** A page of members (follows, fans or recommended people). */
public class FriendResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * The same member type serves follows, fans and recommendations.
	 */
	public List<Friend> friendList;
}
