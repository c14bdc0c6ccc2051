/*
 * Turns the rich list reply into pages for mode 2 in the same way as mode 1, but uses the grid
 * fragment ProductDisplayFragment02 and its own list resource. getListUrl picks the request, and
 * addPages fills pages and titles from the parsed categories.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_2;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ixvito.common.notgarble.r.productdisplay.list.ProductDisplayListActivity;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayResult;
import cn.ixvito.common.notgarble.unr.bean.RichCategory;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

/**
 * Rich list mode 2 (layoutrichlist2): a ProductDisplayFragment02 a category of the module.
 */
public class ProductDisplayListActivity02 extends ProductDisplayListActivity {

	/**
	 * A string resource id, distinct from mode 1's list resource.
	 */
	@Override
	protected int getListUrl() {
		return R.string.productDisplayList;
	}

	@Override
	protected void addPages(String json, List<Fragment> pages, List<String> names) throws Exception {
		ProductDisplayResult result = GsonUtils.getBean(json, ProductDisplayResult.class);
		// When the result is null, unsuccessful or has no categories, the method returns with
		// pages and names unchanged.
		if (result == null || !result.isSuccess() || result.categories == null) {
			return;
		}
		for (RichCategory category : result.categories) {
			ProductDisplayFragment02 page = new ProductDisplayFragment02(mOutHomeIcon);
			Bundle args = new Bundle();

			// Arguments repeat what the constructor got, since only the arguments survive Android
			// re-creating the fragment.
			args.putSerializable(ProductDisplayFragment02.EXTRA_CATEGORY, category);
			args.putSerializable(ProductDisplayFragment02.EXTRA_HOME_ICON, mOutHomeIcon);
			page.setArguments(args);
			pages.add(page);
			// Each page is matched by a title at the same index; a null category name becomes a
			// null title.
			names.add(category.name);
		}
	}
}
