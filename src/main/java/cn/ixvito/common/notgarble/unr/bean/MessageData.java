package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of a message list request: one page of messages, newest first.
 */
public class MessageData extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Newest first, so the first element is the latest message of the page.
	 */
	public List<MessagePush> messagePush;
}
