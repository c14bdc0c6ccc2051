/*
 * Adapter for the left-hand list of level-2 categories. Each row shows a name, and the entry's
 * isCheck flag picks both the row background and whether the divider image is shown. update moves
 * the check to one position and then calls notifyDataSetChanged, so the new selection appears
 * right away.
 */
package cn.ixvito.common.notgarble.r.productcenter.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;

import java.util.List;

public class ProCenLevel3LeftAdapter extends MyBaseAdapter<ChildrenLevel2> {
	private int selectItem;

	public ProCenLevel3LeftAdapter(List<ChildrenLevel2> mList, Context mContext) {
		super(mList, mContext);
	}

	/**
	 * Checked rows get a white background with the line image GONE, and unchecked rows get
	 * app_fresh_white with the line VISIBLE. Both views are set in each branch, so a reused row
	 * never keeps the previous entry's look.
	 */
	private void setData(int position, Holder holder) {
		ChildrenLevel2 mChildrenLevel2 = mList.get(position);
		if (mChildrenLevel2 != null) {
			holder.tv_level3_left.setText(mChildrenLevel2.name);
			if (mChildrenLevel2.isCheck) {
				holder.linearlayout.setBackgroundColor(mResources.getColor(R.color.app_white));
				holder.iv_line.setVisibility(View.GONE);
			} else {
				holder.linearlayout.setBackgroundColor(mResources.getColor(R.color.app_fresh_white));
				holder.iv_line.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// A new row caches its container, text and line views in a Holder kept as the view tag,
		// and a reused row reads them back.
		if (view == null) {
			view = mInflater.inflate(R.layout.product_category_level3_left_item, null);
			holder = new Holder();
			holder.linearlayout = view.findViewById(R.id.linearlayout);
			holder.tv_level3_left = (TextView) view.findViewById(R.id.tv_level3_left);
			holder.iv_line = (ImageView) view.findViewById(R.id.iv_line);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		setData(position, holder);
		return view;
	}

	/**
	 * Only the entry at position ends up checked. For example, update(1) on three entries gives
	 * false, true, false, and a position outside 0..size-1 leaves none checked.
	 */
	public void update(int position) {
		for (int i = 0; i < mList.size(); i++) {
			ChildrenLevel2 mChildrenLevel2 = mList.get(i);
			if (i == position) {
				mChildrenLevel2.isCheck = true;
			} else {
				mChildrenLevel2.isCheck = false;
			}
		}
		// Redraws the visible rows so the new flags take effect.
		notifyDataSetChanged();
	}

}
