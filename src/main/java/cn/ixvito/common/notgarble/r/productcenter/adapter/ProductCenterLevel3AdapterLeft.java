/*
 * Adapter for a left-hand list of level-2 category names built directly on BaseAdapter. The
 * selection is held as a row index rather than as a flag on the entries. getView highlights the
 * row whose position equals selectItem with a light gray background and hides its line image, and
 * setSelectItem changes that index and redraws the list.
 */
package cn.ixvito.common.notgarble.r.productcenter.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;

import java.util.List;

public class ProductCenterLevel3AdapterLeft extends BaseAdapter {
	private Context mContext;
	private List<ChildrenLevel2> mDatas;
	/**
	 * Scratch holder for the entry being bound in getView; it isn't read anywhere else.
	 */
	private ChildrenLevel2 childLevel2;
	/**
	 * Starts at 0, so the first row shows as selected until setSelectItem is called.
	 */
	private int selectItem;

	public ProductCenterLevel3AdapterLeft(Context mContext, List<ChildrenLevel2> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The first time a row is used it is inflated with View.inflate and its two views are kept
		// in a Holder set as the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.productcenter_level3_left_item, null);
			holder = new Holder();
			holder.tv_level3_left = (TextView) convertView.findViewById(R.id.tv_level3_left);
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		childLevel2 = mDatas.get(position);
		holder.tv_level3_left.setText(childLevel2.name);
		// Selection is compared by position, so it stays on the same index even if the data list
		// is reordered or replaced.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.rgb(236, 236, 236));
			holder.iv_line.setVisibility(View.GONE);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
			holder.iv_line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Any index is accepted; one outside the list simply leaves every row unselected.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}


}
