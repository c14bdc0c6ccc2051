package cn.ixvito.common.notgarble.r.productcenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.List;

/**
 * Pages of the product centre: one product grid fragment per category, in tab order.
 */
public class ViewPagerAdapter02 extends FragmentPagerAdapter {
	private final List<Fragment> fragments;
	/** the module the pages belong to */
	final HomeIcon homeIcon;

	public ViewPagerAdapter02(FragmentManager fm, List<Fragment> fragments, HomeIcon homeIcon) {
		super(fm);
		this.fragments = fragments;
		this.homeIcon = homeIcon;
	}

	@Override
	public Fragment getItem(int position) {
		// Position i must be the page of tab i. FragmentPagerAdapter asks only for positions the
		// fragment manager does not already hold.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return fragments == null ? 0 : fragments.size();
	}
}
