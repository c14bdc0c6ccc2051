package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/** A page of shows; showTimeFriendsRed: friends posted something the member has not seen. */
public class MyCarShowResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public List<MyCarShow> showTime;
	/**
	 * False when the answer leaves it out, as that is a boolean's default.
	 */
	public boolean showTimeFriendsRed;
}
