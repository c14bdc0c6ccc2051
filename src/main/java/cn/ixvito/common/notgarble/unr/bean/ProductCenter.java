package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Product centre data: the first level categories and one page of products. Read both from
 * a whole answer and from an answer's "result" object.
 */
public class ProductCenter extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Both answer shapes are read by name, so these fields must keep the answer's key names.
	 */
	public List<ProductCategoryList> productCategoryList;
	public List<ProductList> productList;
}
