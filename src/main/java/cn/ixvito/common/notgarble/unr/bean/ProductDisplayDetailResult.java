package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of a rich text request: the HTML content and the urls of its pictures, in page order.
 */
public class ProductDisplayDetailResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public String content;
	/**
	 * The order matters: the nth url belongs to the nth picture of content.
	 */
	public List<String> richDataUrls;
}
