/*
 * Builds the picture-flow module's pages from a category list. getListUrl names the string
 * resource for the list request, and addPages parses the reply into one three-column grid fragment
 * per category. It appends each page and its tab title in step.
 */
package cn.ixvito.common.notgarble.r.picdisplay;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ixvito.common.notgarble.r.productdisplay.list.ProductDisplayListActivity;
import cn.ixvito.common.notgarble.unr.bean.PicCategories;
import cn.ixvito.common.notgarble.unr.bean.PicDisplayBean;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

/**
 * Picture flow module (modulepictureflow): a three-column picture grid
 * (ProductDisplayFragment02) a category of the module.
 */
public class PicDisplayActivity extends ProductDisplayListActivity {

	/**
	 * Returns a resource id, not the address text itself.
	 */
	@Override
	protected int getListUrl() {
		return R.string.app_photoList_http;
	}

	@Override
	protected void addPages(String json, List<Fragment> pages, List<String> names) throws Exception {
		PicDisplayBean result = GsonUtils.getBean(json, PicDisplayBean.class);
		// A null bean, an unsuccessful reply or a missing category list adds nothing, so both
		// lists keep the sizes they came in with.
		if (result == null || !result.isSuccess() || result.categories == null) {
			return;
		}
		for (PicCategories category : result.categories) {
			ProductDisplayFragment02 page = new ProductDisplayFragment02(mOutHomeIcon);
			Bundle args = new Bundle();
			args.putSerializable(ProductDisplayFragment02.EXTRA_CATEGORY, category);
			// The home icon goes to the constructor and also into the arguments, since Android
			// keeps only the arguments when it re-creates a fragment.
			args.putSerializable(ProductDisplayFragment02.EXTRA_HOME_ICON, mOutHomeIcon);
			page.setArguments(args);
			pages.add(page);
			// Pages and titles are added together, so names.get(i) labels pages.get(i); a null
			// category name adds a null title.
			names.add(category.name);
		}
	}
}
