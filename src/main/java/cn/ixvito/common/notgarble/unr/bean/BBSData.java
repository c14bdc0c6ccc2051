/*
 * Carries the forum articles of one answer, alongside the fields inherited from HttpJsonResult.
 */
package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/** A page of forum articles. */
public class BBSData extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public List<BBSArticle> bbsArticle;
}
