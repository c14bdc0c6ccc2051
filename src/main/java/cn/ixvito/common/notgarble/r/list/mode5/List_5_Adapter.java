/*
 * Creates a List_5_Fragment for every ModuleData in the constructor, storing the item in its
 * arguments under List_5_Activity.FRAGMENT_KEY. Pages keep the list's order; getCount is the
 * number of items, and getFragments exposes the stored pages.
 */
package cn.ixvito.common.notgarble.r.list.mode5;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixvito.common.notgarble.unr.bean.ModuleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picture pager of list mode 5: one List_5_Fragment an item, the item under
 * List_5_Activity.FRAGMENT_KEY.
 */
public class List_5_Adapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments = new ArrayList<Fragment>();

	public List_5_Adapter(FragmentManager fm, List<ModuleData> list) {
		super(fm);
		// With a null list nothing is built and getCount is zero.
		if (list != null) {
			for (ModuleData data : list) {
				List_5_Fragment fragment = new List_5_Fragment();
				Bundle args = new Bundle();
				args.putSerializable(List_5_Activity.FRAGMENT_KEY, data);
				fragment.setArguments(args);
				fragments.add(fragment);
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions below getCount, so the index stays within the list.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/** The pages, one an item. */
	public List<Fragment> getFragments() {
		return fragments;
	}
}
