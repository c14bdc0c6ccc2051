/*
 * Adapter for the right-hand grid or list of level-3 categories. It renders each entry's name and
 * marks checked entries with a green background and light text, while unchecked entries get white
 * with dark gray text. The selection lives in each entry's isCheck flag: update checks exactly one
 * index, cleanState clears them all, and both call notifyDataSetChanged afterwards.
 */
package cn.ixvito.common.notgarble.r.productcenter.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel3;

import java.util.List;

public class ProCenLevel3RightAdapter extends MyBaseAdapter<ChildrenLevel3> {

	public ProCenLevel3RightAdapter(List<ChildrenLevel3> mList, Context mContext) {
		super(mList, mContext);
	}

	/**
	 * Sets the background and the text colour in both branches, so a reused row always shows the
	 * state of the entry it is bound to.
	 */
	private void setData(int position, Holder holder) {
		ChildrenLevel3 childrenLevel3 = mList.get(position);
		if (childrenLevel3 != null) {
			holder.level3RightTV.setText(childrenLevel3.name);
			if (childrenLevel3.isCheck) {
				holder.linearlayout.setBackgroundColor(mResources.getColor(R.color.app_green));
				holder.level3RightTV.setTextColor(mResources.getColor(R.color.app_fresh_white));
			} else {
				holder.linearlayout.setBackgroundColor(mResources.getColor(R.color.app_white));
				holder.level3RightTV.setTextColor(mResources.getColor(R.color.app_dark_gray));
			}
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated and its container and TextView are cached in a Holder set as the
		// tag; a reused row gets that Holder back from getTag.
		if (view == null) {
			view = mInflater.inflate(R.layout.product_category_level3_right_item, null);
			holder = new Holder();
			holder.linearlayout = view.findViewById(R.id.linearlayout);
			holder.level3RightTV = (TextView) view.findViewById(R.id.tv_level3_right);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		setData(position, holder);
		return view;
	}

	/**
	 * Clears every isCheck flag, so no row is highlighted, then redraws.
	 */
	public void cleanState() {
		for (int i = 0; i < mList.size(); i++) {
			ChildrenLevel3 mChildrenLevel3 = mList.get(i);
			mChildrenLevel3.isCheck = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Leaves only the entry at position checked. For example, update(0) on three entries gives
	 * true, false, false, and an index outside the list clears every flag.
	 */
	public void update(int position) {
		for (int i = 0; i < mList.size(); i++) {
			ChildrenLevel3 mChildrenLevel3 = mList.get(i);
			if (i == position) {
				mChildrenLevel3.isCheck = true;
			} else {
				mChildrenLevel3.isCheck = false;
			}
		}
		notifyDataSetChanged();
	}

}
