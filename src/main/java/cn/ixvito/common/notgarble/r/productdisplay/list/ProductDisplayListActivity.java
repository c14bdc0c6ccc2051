package cn.ixvito.common.notgarble.r.productdisplay.list;

import cn.ixvito.common.notgarble.r.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Host screen of a categorised module list: asks the module's list url for its categories (no
 * category given), then shows one page (fragment) a category in a pager, with a tab a category
 * above it. Subclasses name the url and build the pages from the answer.
 */
public abstract class ProductDisplayListActivity extends BaseHttpTitleActivity {

	protected HomeIcon mOutHomeIcon;
	private ViewPager mPager;
	private LinearLayout mTabs;
	private final List<Fragment> mPages = new ArrayList<Fragment>();
	private final List<String> mNames = new ArrayList<String>();

	/** The list url (string resource) the pages use; asked here for the categories. */
	protected abstract int getListUrl();

	/** Adds a page and its tab name for each category of this answer. */
	protected abstract void addPages(String json, List<Fragment> pages, List<String> names) throws Exception;

	@Override
	protected int getContentView() {
		// getTitleString and request dereference this, so the starting intent must carry HOMEICON.
		mOutHomeIcon = (HomeIcon) getIntent().getSerializableExtra(HOMEICON);
		return R.layout.product_display_list_activity;
	}

	@Override
	protected String getTitleString() {
		return mOutHomeIcon.title;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void initView(View v) {
		mPager = (ViewPager) findViewById(R.id.product_display_pager);
		mTabs = (LinearLayout) findViewById(R.id.product_display_tabs);
	}

	@Override
	protected void request() {
		try {
			JSONObject json = new JSONObject();
			json.put("start", 0);
			json.put("limit", limit);
			json.put("moduleUUID", mOutHomeIcon.param);
			json.put("layoutCode", mOutHomeIcon.layout);
			// An empty category with start 0 asks for the module's categories, which addPages
			// turns into pages.
			json.put("categoryUUID", "");
			post(getListUrl(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess(String json, int requestCode) {
		try {
			// Cleared first, so a reload replaces the pages instead of appending to them. If
			// addPages throws partway, the lists keep what it had already added.
			mPages.clear();
			mNames.clear();
			addPages(json, mPages, mNames);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (validate(mPages)) {
			return;
		}
		mTabs.removeAllViews();
		for (int i = 0; i < mNames.size(); i++) {
			// A final copy for the listener, since i changes.
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(mNames.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			mTabs.addView(tab);
		}
		// A single page needs no tab row.
		mTabs.setVisibility(mNames.size() < 2 ? View.GONE : View.VISIBLE);
		// Keeps every page alive, so switching tabs never rebuilds a page or its list.
		mPager.setOffscreenPageLimit(mPages.size());
		// A new adapter is set on each answer. getItem is asked only for positions the fragment
		// manager does not already hold under this pager.
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mPages.get(position);
			}

			@Override
			public int getCount() {
				return mPages.size();
			}
		});
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	public void onClick(View v) {
	}
}
