/*
 * Fills mode 4's pager from the richdatas_list_url answer that the parent requests. Each category
 * in it yields one ProductDisplayFragment04, given the module icon and the category as arguments,
 * with the category name as its tab.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_4;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ixvito.common.notgarble.r.productdisplay.list.ProductDisplayListActivity;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayResult;
import cn.ixvito.common.notgarble.unr.bean.RichCategory;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

/**
 * Rich list mode 4 (layoutrichlist4): a ProductDisplayFragment04 a category of the module.
 */
public class ProductDisplayListActivity04 extends ProductDisplayListActivity {

	@Override
	protected int getListUrl() {
		return R.string.richdatas_list_url;
	}

	@Override
	protected void addPages(String json, List<Fragment> pages, List<String> names) throws Exception {
		ProductDisplayResult result = GsonUtils.getBean(json, ProductDisplayResult.class);
		// No page is added when the answer is missing, unsuccessful or has no category list; the
		// parent then sees an empty list.
		if (result == null || !result.isSuccess() || result.categories == null) {
			return;
		}
		for (RichCategory category : result.categories) {
			ProductDisplayFragment04 page = new ProductDisplayFragment04();
			Bundle args = new Bundle();
			args.putSerializable(ProductDisplayFragment04.EXTRA_HOME_ICON, mOutHomeIcon);
			args.putSerializable(ProductDisplayFragment04.EXTRA_CATEGORY, category);
			page.setArguments(args);
			// Adding the page and the name in the same pass keeps both lists index-aligned, in
			// answer order.
			pages.add(page);
			names.add(category.name);
		}
	}
}
