/*
 * Adapter for a list of level-2 category names: getView inflates or reuses a row and setData fills
 * it, giving the checked entry a plain white background and every other entry the level2_bg
 * drawable. update moves the check mark to one entry but doesn't notify the list, so the new look
 * appears only on the next redraw.
 */
package cn.ixvito.common.notgarble.r.productcenter.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;

import java.util.List;

public class ProCenLevel2Adapter extends MyBaseAdapter<ChildrenLevel2> {
	private int selectItem = -1;

	public ProCenLevel2Adapter(List<ChildrenLevel2> mList, Context mContext) {
		super(mList, mContext);
	}

	/**
	 * Binds one row by position. A null entry leaves a reused row showing whatever it held before.
	 */
	private void setData(int position, Holder holder) {
		ChildrenLevel2 mChildrenLevel2 = mList.get(position);
		if (mChildrenLevel2 != null) {
			holder.level2TV.setText(mChildrenLevel2.name);
			if (mChildrenLevel2.isCheck) {
				holder.level2TV.setBackgroundColor(mResources.getColor(R.color.app_white));
			} else {
				holder.level2TV.setBackgroundResource(R.drawable.level2_bg);
			}
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// A null view means no row to reuse, so the row is inflated once and its TextView is
		// cached in a Holder stored as the tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.product_category_level2_item, null);
			holder = new Holder();
			holder.level2TV = (TextView) view.findViewById(R.id.product_category_level2_item);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		setData(position, holder);
		return view;
	}

	/**
	 * Sets isCheck on position and clears it on every other entry. For example, update(2) on four
	 * entries leaves only entry 2 checked, and a position outside the list clears all of them.
	 */
	public void update(int position) {
		for (int i = 0; i < mList.size(); i++) {
			ChildrenLevel2 mChildrenLevel2 = mList.get(i);
			if (position == i) {
				mChildrenLevel2.isCheck = true;
			} else {
				mChildrenLevel2.isCheck = false;
			}
		}
	}

}
