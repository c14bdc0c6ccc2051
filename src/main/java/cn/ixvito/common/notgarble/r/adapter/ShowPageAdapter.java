/*
 * Holds the show screen's three pages, made once in the constructor and exposed as public fields
 * so the screen can reach each page directly; getItem hands back those same instances, never new
 * ones.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixvito.common.notgarble.r.actvity.MyShowActivity;
import cn.ixvito.common.notgarble.r.fragment.FriendCarShowFragment;
import cn.ixvito.common.notgarble.r.fragment.ShowFragment;

/** The three pages of the show screen: hot shows, new shows (the nearby tab), friends. */
public class ShowPageAdapter extends FragmentPagerAdapter {
	public final ShowFragment hotFragment;
	public final ShowFragment newFragment;
	public final FriendCarShowFragment showFragment;

	public ShowPageAdapter(FragmentManager fm) {
		super(fm);
		hotFragment = showFragment(MyShowActivity.SHOW_HOT);
		newFragment = showFragment(MyShowActivity.SHOW_NEW);
		showFragment = new FriendCarShowFragment();
	}

	/**
	 * The two ShowFragment pages differ only in the "flag" argument set here.
	 */
	private static ShowFragment showFragment(String flag) {
		ShowFragment f = new ShowFragment();
		Bundle args = new Bundle();
		args.putString("flag", flag);
		f.setArguments(args);
		return f;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return hotFragment;
		case 1:
			return newFragment;
		// Any position past 1 gets the friends page; with getCount at 3, that is only position 2.
		default:
			return showFragment;
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
