/*
 * Pages an order's detail. The item list sets only how many pages there are, and each page is a
 * new OrderDetailFrament given its position and the shared handler.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixvito.common.notgarble.r.fragment.OrderDetailFrament;

import java.util.List;

/** The order detail's pages, one OrderDetailFrament per item, each reporting to the handler. */
public class OrderDetailAdapter extends FragmentPagerAdapter {
	private final Handler handler;
	private final List<String> items;

	public OrderDetailAdapter(FragmentManager fm, Handler handler, List<String> items) {
		super(fm);
		this.handler = handler;
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		// The item's text is not passed on; the fragment gets only its index, e.g. 2 for the third
		// item.
		return new OrderDetailFrament(handler, position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
}
