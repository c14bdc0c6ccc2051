/*
 * Binds a list of product categories to grid cells, each showing an image loaded from the
 * category's URL and the category's name. When the URL is empty, the cell shows a fixed drawable
 * instead. getView reuses recycled cells through a ViewHolder stored in the view's tag, then
 * setData fills the cell for that position.
 */
package cn.ixvito.common.notgarble.r.home.model_35;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.ProductCategoryList;

import java.util.List;

public class ContentGridAdapter extends MyBaseAdapter<ProductCategoryList> {
	
	public ContentGridAdapter(List<ProductCategoryList> mDatas, Context mContext) {
		super(mDatas, mContext);
		initParam();
	}
	
	private void initParam() {
		// The loading and load-failure images are the same drawable that setData uses for an empty
		// URL, so every cell without a usable image looks the same.
		mFinalBitmap.configLoadingImage(2130838125);
		mFinalBitmap.configLoadfailImage(2130838125);
	}

	private void setData(ViewHolder holder, int position) {
		ProductCategoryList mProductCategoryList = mList.get(position);
		if (!TextUtils.isEmpty(mProductCategoryList.url)) {
			// A recycled cell may still hold another category's image, so both branches set the
			// image explicitly.
			mFinalBitmap.display(holder.iconIV, mProductCategoryList.url);
		} else {
			holder.iconIV.setImageResource(2130838125);
		}
		String title;
		if (mProductCategoryList.name.length() <= 4) {
			title = mProductCategoryList.name;
		} else {
			title = mProductCategoryList.name.substring(0, 4)
					+ mProductCategoryList.name.substring(4);
		}
		holder.titleTV.setText(title);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(2130903144, null);
			holder.iconIV = (ImageView) convertView.findViewById(2131100101);
			holder.titleTV = (TextView) convertView.findViewById(2131099775);
			// The holder is stored in the tag so a recycled view can be refilled through getTag
			// without repeating the findViewById lookups.
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setData(holder, position);

		return convertView;
	}

}
