package cn.ixvito.common.notgarble.r.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixvito.common.notgarble.r.fragment.AdMessageFragment;
import cn.ixvito.common.notgarble.r.fragment.MyMessageFragment;

/**
 * Pages of the two-tab message centre: 0 the advertising messages, 1 the member's own messages.
 * fragment is the own-messages page once made, reloaded after a login.
 */
public class NewMessagePagerAdapter extends FragmentPagerAdapter {

	public MyMessageFragment fragment;

	public NewMessagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new AdMessageFragment();
		}
		// Kept so the own-messages page can be reloaded from outside. FragmentPagerAdapter calls
		// getItem only for a page it does not hold yet.
		fragment = new MyMessageFragment();
		return fragment;
	}

	@Override
	public int getCount() {
		// Must match getItem: every position but 0 gives the own-messages page.
		return 2;
	}
}
