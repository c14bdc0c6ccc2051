package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of the awaiting-reply request: how many consults wait in all, and one page of them.
 */
public class WaitReply extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/** the number of consults awaiting a reply, as text */
	public String consultCount;
	/**
	 * Only one page, so its size can be below consultCount; null until set.
	 */
	public List<WaiReplyBean> consult;
}
