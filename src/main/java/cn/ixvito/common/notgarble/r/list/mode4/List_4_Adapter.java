/*
 * Builds one List_4_Fragement per ModuleData up front and keeps them in list order, with each item
 * stored in its fragment's arguments under List_4_Activity.FRAGMENT_KEY. getItem returns the
 * prebuilt page for a position, and getAllFregment hands out that same list.
 */
package cn.ixvito.common.notgarble.r.list.mode4;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixvito.common.notgarble.unr.bean.ModuleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picture pager of list mode 4: one List_4_Fragement an item, the item under
 * List_4_Activity.FRAGMENT_KEY.
 */
public class List_4_Adapter extends FragmentPagerAdapter {

	private final List<List_4_Fragement> fragments = new ArrayList<List_4_Fragement>();

	public List_4_Adapter(FragmentManager fm, List<ModuleData> list) {
		super(fm);
		// A null list gives an adapter with no pages.
		if (list != null) {
			for (ModuleData data : list) {
				List_4_Fragement fragment = new List_4_Fragement();
				Bundle args = new Bundle();
				args.putSerializable(List_4_Activity.FRAGMENT_KEY, data);
				fragment.setArguments(args);
				fragments.add(fragment);
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same prebuilt instance each time it is asked, rather than creating a new
		// one.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/** The pages, one an item. */
	public List<List_4_Fragement> getAllFregment() {
		return fragments;
	}
}
