/*
 * Shows an info module as categorised pages. request posts the module, its layout and first-page
 * bounds to the category list url. onSuccess turns the answer into one Message_2_Fragment and one
 * text tab per category, and every page is handed the whole answer. Tab taps turn the pager, and
 * reLoad repeats the request, which rebuilds the pages and tabs.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode2;

import cn.ixvito.common.notgarble.r.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseMessageActivity;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.MessageCategory;
import cn.ixvito.common.notgarble.unr.bean.MessageResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Info list mode 2 (layoutinfolist2): asks the module's categorised list for its categories, then
 * shows one Message_2_Fragment a category in a pager (arguments "result": the first answer,
 * "categoryBean", "homeIcon"), with a tab a category above it.
 */
public class Message_2_Activity extends BaseMessageActivity {

	private HomeIcon homeIcon;
	private ViewPager pager;
	private LinearLayout tabs;
	private final List<Fragment> pages = new ArrayList<Fragment>();

	@Override
	protected int getContentView() {
		// homeIcon is read here, and getTitleString and request dereference it without a null
		// check.
		homeIcon = (HomeIcon) getIntent().getSerializableExtra(HOMEICON);
		return R.layout.message_2_activity;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void initView(View v) {
		pager = (ViewPager) findViewById(R.id.message_2_pager);
		tabs = (LinearLayout) findViewById(R.id.message_2_tabs);
	}

	@Override
	protected void request() {
		try {
			JSONObject json = new JSONObject();
			json.put("moduleUUID", homeIcon.param);
			json.put("layout", homeIcon.layout);
			// This is always the first page: start is fixed at 0, and limit comes from the base
			// class.
			json.put("start", 0);
			json.put("limit", limit);
			post(R.string.poms_profiles_category_lists, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess(String json, int requestCode) {
		MessageResult result = null;
		try {
			result = GsonUtils.getBean(json, MessageResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pages log the first item of the answer, so an answer without items shows the tip.
		if (result == null || !result.isSuccess() || validate(result.moduleData)) {
			return;
		}
		List<MessageCategory> categories = result.categories;
		// An answer with no categories still gives one page: a single null category, whose tab
		// shows the module title and whose fragment gets a null categoryBean.
		if (categories == null || categories.isEmpty()) {
			categories = new ArrayList<MessageCategory>();
			categories.add(null);
		}
		// Clearing first keeps a reload from appending a second set of pages and tabs.
		pages.clear();
		tabs.removeAllViews();
		for (int i = 0; i < categories.size(); i++) {
			MessageCategory category = categories.get(i);
			Message_2_Fragment page = new Message_2_Fragment();
			Bundle args = new Bundle();
			args.putSerializable("result", result);
			args.putSerializable("categoryBean", category);
			args.putSerializable("homeIcon", homeIcon);
			page.setArguments(args);
			pages.add(page);
			// Each listener captures its own index; for example, the third tab turns to page 2.
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(category == null ? homeIcon.title : category.name);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			tabs.addView(tab);
		}
		// A single page hides the tab strip.
		tabs.setVisibility(pages.size() < 2 ? View.GONE : View.VISIBLE);
		// The limit equals the page count, so with 4 pages every page stays alive while the user
		// switches tabs.
		pager.setOffscreenPageLimit(pages.size());
		// A new adapter on every success replaces the old page set in the pager.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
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
