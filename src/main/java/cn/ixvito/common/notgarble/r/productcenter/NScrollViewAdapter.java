/*
 * Builds a horizontal strip of category tabs, one RadioButton per entry of the list handed in,
 * each labelled with the category name and built anew on every getView call. A tab's click passes
 * its position to the host's pager, so tabs and pages must be in the same order.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.widget.synsc.BaseHorizontalAdapter;
import cn.ixvito.common.notgarble.unr.bean.ProductCategoryList;

import java.util.List;

/**
 * The category tabs of the product centre: one RadioButton per level-1 category, labelled with its
 * name. Tapping a tab also turns the product centre's pager to that category's page.
 */
public class NScrollViewAdapter extends BaseHorizontalAdapter {
	private final Context context;
	private final List<ProductCategoryList> categories;

	public NScrollViewAdapter(Context context, List<ProductCategoryList> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing here.
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RadioButton getView(final int position, ViewGroup parent) {
		RadioButton tab = new RadioButton(context);
		// Removing the radio circle leaves only the centred text as the tab.
		tab.setButtonDrawable(null);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextColor(context.getResources().getColor(R.color.productcenter_text_dark));
		tab.setText(categories.get(position).name);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a ProductCenterListActivity host whose pager is already built is turned; in
				// any other case the tap changes no page.
				if (context instanceof ProductCenterListActivity
						&& ((ProductCenterListActivity) context).mViewPager != null) {
					((ProductCenterListActivity) context).mViewPager.setCurrentItem(position);
				}
			}
		});
		return tab;
	}
}
