/*
 * Turns the rich list reply into pages for mode 1: getListUrl names the string resource for the
 * request, and addPages gives each category of the parsed result its own fragment. It adds each
 * category's name as that page's title, in the same order.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_1;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ixvito.common.notgarble.r.productdisplay.list.ProductDisplayListActivity;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayResult;
import cn.ixvito.common.notgarble.unr.bean.RichCategory;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

/**
 * Rich list mode 1 (layoutrichlist1): a ProductDisplayFragment01 a category of the module.
 */
public class ProductDisplayListActivity01 extends ProductDisplayListActivity {

	/**
	 * Returns a string resource id; the address text itself lives in the resources.
	 */
	@Override
	protected int getListUrl() {
		return R.string.rich_list_data_url;
	}

	@Override
	protected void addPages(String json, List<Fragment> pages, List<String> names) throws Exception {
		ProductDisplayResult result = GsonUtils.getBean(json, ProductDisplayResult.class);
		// No pages are added for a null result, a reply not marked successful, or a null category
		// list; pages and names are then left exactly as passed in.
		if (result == null || !result.isSuccess() || result.categories == null) {
			return;
		}
		for (RichCategory category : result.categories) {
			ProductDisplayFragment01 page = new ProductDisplayFragment01(mOutHomeIcon);
			Bundle args = new Bundle();

			// The category and home icon travel in the arguments as well as the constructor,
			// because a re-created fragment gets only its arguments back.
			args.putSerializable(ProductDisplayFragment01.EXTRA_CATEGORY, category);
			args.putSerializable(ProductDisplayFragment01.EXTRA_HOME_ICON, mOutHomeIcon);
			page.setArguments(args);
			pages.add(page);
			// One title per page, in the same order, so index i matches between names and pages; a
			// category without a name gives a null title.
			names.add(category.name);
		}
	}
}
