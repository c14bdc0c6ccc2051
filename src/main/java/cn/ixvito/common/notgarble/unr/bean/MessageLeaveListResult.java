package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * A page of a product's left messages and their total count. Also the shape of a product's
 * showArea (the count and the newest messages shown on its detail screen).
 */
public class MessageLeaveListResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Total over all pages, so it can exceed the list's size, e.g. count 25 with 10 listed.
	 */
	public int count;
	public List<MessageLeaveList> messageLeaveList;
}
