/*
 * Base for screens built on an expandable list of groups holding articles, which keeps at most one
 * group open. initView requires a list with id expandlist, registers this class as all four
 * listeners, then calls initViewCustom for subclass setup. Subclasses supply data through
 * setExpandListAdapter. Tapping a child opens the article's detail screen with the group's name as
 * title, and expanding a group collapses the others and moves the arrow indicators to match.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.ixvito.common.notgarble.r.adapter.CollExpandListAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.unr.bean.CanonArticle;
import cn.ixvito.common.notgarble.unr.bean.CarCanons;

public abstract class MyBaseExpanableListActivity extends
		BaseHttpTitleActivity implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener {

	protected ExpandableListView mExpandLV;
	protected CollExpandListAdapter mAdapter;

	private void setListeren() {
		mExpandLV.setOnGroupExpandListener(this);
		mExpandLV.setOnGroupCollapseListener(this);
		mExpandLV.setOnGroupClickListener(this);
		mExpandLV.setOnChildClickListener(this);

	}

	@Override
	protected void initView(View view) {
		mExpandLV = (ExpandableListView) findViewById(R.id.expandlist);
		// A layout without the expandlist id fails at once with a message naming the required id.
		if (mExpandLV == null)
			throw new RuntimeException(
					"Your content must have a ExpandableListView whose id attribute is "
							+ "R.id.expandlist");
		// Listeners are registered before subclass setup, so initViewCustom runs with them in
		// place.
		setListeren();
		initViewCustom(view);
	}
	protected abstract void initViewCustom(View view);

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		boolean isMao = false;
		if (mAdapter == null)
			return false;
		// The casts assume children are CanonArticle and groups CarCanons; a null child returns
		// false, so the list applies its default handling.
		CanonArticle onebeanOneIssue = (CanonArticle) mAdapter.getChild(
				groupPosition, childPosition);
		CarCanons oneBabyBean = (CarCanons) mAdapter.getGroup(groupPosition);
		if (onebeanOneIssue != null) {
			isMao = true;
			Intent intent = new Intent(this,
					CollectionDetailActivity.class);
			intent.putExtra("article", onebeanOneIssue);
			intent.putExtra("title", oneBabyBean.name);
			startActivity(intent);
		}

		return isMao;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// A tap on an open group will collapse it, so its arrow is reset now; returning false lets
		// the list do the collapse.
		if (mAdapter != null
				&& mExpandLV.isGroupExpanded(groupPosition)) {
			mAdapter.collapseGroupArrow(groupPosition);
		}
		return false;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {

	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (mAdapter != null) {
			// With three groups, expanding group 1 collapses groups 0 and 2 and resets their
			// arrows, then marks group 1's arrow as expanded.
			for (int i = 0; i < mAdapter.getGroupCount(); i++) {
				if (groupPosition != i) {
					mExpandLV.collapseGroup(i);
					mAdapter.collapseGroupArrow(i);
				}

			}
			mAdapter.expandGroupArrow(groupPosition);
		}

	}

	public void setExpandListAdapter(CollExpandListAdapter adapter) {
		// Locking on the activity sets the field and the list's adapter together.
		synchronized (this) {
			mAdapter = adapter;
			mExpandLV.setAdapter(adapter);

		}
	}
	
}
