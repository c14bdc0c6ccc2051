package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/** A page of a show's replies. */
public class ReplyInfoResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds one page only; null when the answer has no replyInfo.
	 */
	public List<ReplyInfo> replyInfo;
}
