/*
 * Shows a forum screen whose tabs are the categories named in the first bbslist answer. request
 * posts for the first page; onSuccess builds the category list, gives the first tab's
 * ForumFragment the articles from that same answer, and hooks the tab strip to show. show builds
 * other tabs' fragments on first use and swaps them into forum_content. The current field holds
 * the shown tab and is shared by search, posting and currentFragment. A post started from the
 * title bar comes back through onActivityResult, which adds the article to the tab with the
 * matching uuid and selects that tab.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.ixvito.common.notgarble.r.adapter.MyOrderTitleAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.fragment.ForumFragment;
import cn.ixvito.common.notgarble.r.widget.synsc.MyHorizontalScrollView;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.BBSData;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛: the forum module's screen (home icon modulebbs). Asks the server for the forum's first
 * page, which names its categories; one tab per category, each a ForumFragment (the first shows
 * the articles that came with the categories). The title bar posts a new article into the shown
 * category; the search bar searches the shown category.
 */
public class ForumActivity extends BaseHttpTitleActivity {

	/** The first page of the forum: the categories and the articles of the first one. */
	static class ForumHome extends BBSData {
		private static final long serialVersionUID = 1L;
		List<Category> bbsCategory;
	}

	static class Category {
		String uuid;
		String name;
	}

	static final int REQUEST_POST = 300;

	private HomeIcon homeIcon;
	private List<Category> categories = new ArrayList<Category>();
	private ForumFragment[] fragments;
	private int current;
	private MyHorizontalScrollView tabs;
	private EditText searchText;

	@Override
	protected int getContentView() {
		// Until this has run, or when no extra was passed, homeIcon is null and getTitleString
		// falls back to the forum string.
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.activity_forum;
	}

	@Override
	protected String getTitleString() {
		return homeIcon != null && homeIcon.title != null ? homeIcon.title : getString(R.string.forum);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void initView(View view) {
		tabs = (MyHorizontalScrollView) findViewById(R.id.forum_tabs);
		searchText = (EditText) findViewById(R.id.forum_search_text);
		findViewById(R.id.forum_search_button).setOnClickListener(this);
		View right = inflater.inflate(R.layout.forum_right_title, null);
		right.findViewById(R.id.forum_post).setOnClickListener(this);
		setRightView(right);
	}

	@Override
	protected void request() {
		JSONObject object = new JSONObject();
		try {
			// An offset of 0 asks for the first page; the page size is the inherited limit.
			object.put("start", 0);
			object.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(R.string.urls_bbslist, object);
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void onSuccess(String json, int requestCode) {
		ForumHome home;
		try {
			// A malformed answer is logged and dropped. fragments then stays null, so show,
			// currentFragment and onActivityResult all return without doing anything.
			home = GsonUtils.getBean(json, ForumHome.class);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return;
		}
		if (home == null || !home.isSuccess()) {
			return;
		}
		// With no categories from the server, one tab named after the screen title is made with a
		// null uuid. This keeps fragments at least one long, so fragments[0] below is always in
		// range.
		categories = home.bbsCategory != null ? home.bbsCategory : new ArrayList<Category>();
		if (categories.isEmpty()) {
			Category all = new Category();
			all.name = getTitleString();
			categories.add(all);
		}
		fragments = new ForumFragment[categories.size()];
		// Only this tab starts with data; the others are built later by show, with null articles.
		fragments[0] = new ForumFragment(categories.get(0).uuid, this, home.bbsArticle, 0);
		ArrayList<String> names = new ArrayList<String>();
		for (Category c : categories) {
			names.add(c.name);
		}
		// Each tab is 60dp wide, converted to pixels for this screen.
		tabs.setData(names.size(), R.color.forum_tab_line, DensityUtil.dip2px(this, 60), 0);
		tabs.setAdapter(new MyOrderTitleAdapter(getApplicationContext(), names));
		tabs.setOnSelectedListener(new MyHorizontalScrollView.OnSelectedListener() {
			@Override
			public void onClick(int position) {
				show(position);
			}
		});
		// This also sets current to 0, so search and posting act on the first category.
		show(0);
	}

	/** Shows the tab's list, made on first use. */
	final void show(int position) {
		// Guards taps made before the first answer and any index outside the tab count.
		if (fragments == null || position < 0 || position >= fragments.length) {
			return;
		}
		if (fragments[position] == null) {
			fragments[position] = new ForumFragment(categories.get(position).uuid, this, null, position);
		}
		current = position;
		// replace keeps a single list in forum_content, while the array keeps the built fragments
		// for reuse when the user switches back.
		getSupportFragmentManager().beginTransaction().replace(R.id.forum_content, fragments[position]).commit();
	}

	/** The list shown now. */
	public ForumFragment currentFragment() {
		// current starts at 0, so once fragments exists this returns the first tab's fragment
		// until another is shown.
		return fragments == null ? null : fragments[current];
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.forum_search_button) {
			// A search made before the categories arrive does nothing.
			if (currentFragment() != null) {
				currentFragment().questionSearch(searchText.getText().toString().trim());
			}
		} else if (id == R.id.forum_post) {
			// Names and uuids are parallel lists in category order, and ITEMPOSTION passes the
			// shown tab's index into them.
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<String> uuids = new ArrayList<String>();
			for (Category c : categories) {
				names.add(c.name);
				uuids.add(c.uuid);
			}
			Intent intent = new Intent(this, AskQuestionActivity.class);
			intent.putExtra(AskQuestionActivity.TITLE, getString(R.string.forum_post));
			intent.putStringArrayListExtra(AskQuestionActivity.BBSCATEGORY, names);
			intent.putStringArrayListExtra(AskQuestionActivity.BBSCATEGORYUUID, uuids);
			intent.putExtra(AskQuestionActivity.ITEMPOSTION, current);
			startActivityForResult(intent, REQUEST_POST);
		}
	}

	/** A posted article shows first in its category's list. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 200 from the post screen, with data, is handled.
		if (requestCode != REQUEST_POST || resultCode != 200 || data == null || fragments == null) {
			return;
		}
		BBSArticle article = (BBSArticle) data.getSerializableExtra("BBSArticle");
		for (int i = 0; i < categories.size(); i++) {
			String uuid = categories.get(i).uuid;
			// A null-uuid placeholder tab never matches. A tab whose fragment was never built gets
			// no article here, but it is still selected. If several categories share the uuid,
			// each built one gets the article and the last one is selected.
			if (article != null && uuid != null && uuid.equals(article.categoryUUID)) {
				if (fragments[i] != null && fragments[i].getAdapter() != null) {
					fragments[i].AddData(article);
				}
				tabs.setSelected(i);
			}
		}
	}
}
