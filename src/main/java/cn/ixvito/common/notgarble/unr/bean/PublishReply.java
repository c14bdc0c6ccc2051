package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/** The answer to a reply or a favour: code and msg. */
public class PublishReply extends HttpJsonResult {
	/**
	 * No fields of its own; the outcome is read from the inherited code and msg.
	 */
	private static final long serialVersionUID = 1L;
}
