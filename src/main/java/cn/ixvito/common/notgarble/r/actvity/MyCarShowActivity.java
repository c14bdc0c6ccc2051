/*
 * Builds one MyCarShowFragment per flag, passing the flag as the "flag" argument, and pages them
 * in a ViewPager. A tab strip is kept in step with the pager both ways: a tab click moves the
 * pager, and a page change selects the tab. addSeeCount sends a viewed show to every page, so each
 * list can update its own count.
 */
package cn.ixvito.common.notgarble.r.actvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.adapter.MyOrderTitleAdapter;
import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.fragment.MyCarShowFragment;
import cn.ixvito.common.notgarble.r.widget.synsc.MyHorizontalScrollView;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The member centre's car shows: three tabs, my shows (flag "1"), shows around (flag "2") and
 * friends' shows (flag "3"), each a MyCarShowFragment.
 */
public class MyCarShowActivity extends BaseTitleActivity {
	/**
	 * Page order follows this array and must match the three titles added to the tab strip below.
	 */
	static final String[] FLAGS = { "1", "2", "3" };

	final List<MyCarShowFragment> fragments = new ArrayList<MyCarShowFragment>();
	private ViewPager pager;
	private MyHorizontalScrollView tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_show);
		for (String flag : FLAGS) {
			MyCarShowFragment f = new MyCarShowFragment();
			Bundle args = new Bundle();
			args.putString("flag", flag);
			f.setArguments(args);
			fragments.add(f);
		}
		pager = (ViewPager) findViewById(R.id.my_car_show_pager);
		// Setting the limit to the page count keeps all three pages alive when the user swipes
		// away from them.
		pager.setOffscreenPageLimit(FLAGS.length);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		tabs = (MyHorizontalScrollView) findViewById(R.id.my_car_show_tabs);
		// One tab per flag, 76dp wide each, converted to pixels.
		tabs.setData(FLAGS.length, R.drawable.red, DensityUtil.dip2px(this, 76), 0);
		List<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.my_car_show_mine));
		titles.add(getString(R.string.my_car_show_around));
		titles.add(getString(R.string.my_car_show_friends));
		tabs.setAdapter(new MyOrderTitleAdapter(this, titles));
		tabs.setOnSelectedListener(new MyHorizontalScrollView.OnSelectedListener() {
			@Override
			public void onClick(int position) {
				pager.setCurrentItem(position);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This is skipped when the strip already shows the position, as it does when the
				// page change came from a tab click.
				if (tabs.getPostion() != position) {
					tabs.setSelected(position);
				}
			}
		});
	}

	@Override
	protected String getTitleString() {
		// The title comes from the member-centre icon passed under CENTERICON, else the default
		// string.
		CenterIcon icon = (CenterIcon) getIntent().getSerializableExtra(CENTERICON);
		return icon != null && icon.title != null ? icon.title : getString(R.string.my_car_show_title);
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	/** A show was viewed: every tab that lists it counts the view. */
	public void addSeeCount(MyCarShow myCarShow) {
		for (MyCarShowFragment f : fragments) {
			f.addSeeCount(myCarShow);
		}
	}
}
