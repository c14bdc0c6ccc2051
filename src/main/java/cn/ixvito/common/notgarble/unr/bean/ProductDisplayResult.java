/*
 * Extends HttpJsonResult, so code and msg come with it, and adds three lists: the features, the
 * category tabs and rich items.
 */
package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * A page of product features (get_product_feature).
 */
public class ProductDisplayResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;
	public List<RichData> productFeatureList;
	public List<RichCategory> categories;
	public List<RichData> richDatas;
}
