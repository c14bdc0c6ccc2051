package cn.ixvito.common.notgarble.unr.bean;

import java.util.ArrayList;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/** A page of replies to my articles. */
public class BBsReplyMe extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Each entry carries the reply together with the article it answers.
	 */
	public ArrayList<BbsReplyMeData> bbsReply;
}
