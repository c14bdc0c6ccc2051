package cn.ixvito.common.notgarble.unr.bean;

import java.util.ArrayList;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/** A page of replies to an article, newest first, and whether the member favours the article. */
public class bbsReplyData extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Not initialised here, so null until filled; guard before reading it.
	 */
	public ArrayList<BbsReply> bbsReply;
	/** "1" favoured, "0" not */
	public String isFavor;
}
