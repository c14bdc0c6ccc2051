package cn.ixvito.common.notgarble.r.myforum;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The three pages of my forum: my articles, replies to me, my collection. */
class ForumPagerAdapter extends FragmentPagerAdapter {

	ForumPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment for each call; the position (0 articles, 1 replies, 2 collection) chooses
		// its list.
		return new MyForumFragment(position);
	}

	@Override
	public int getCount() {
		// Must stay in step with the positions MyForumFragment knows.
		return 3;
	}
}
