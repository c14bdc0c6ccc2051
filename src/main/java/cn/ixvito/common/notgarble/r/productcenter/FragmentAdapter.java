/*
 * Adapter for a list of ProductList items, each drawn as an image above the product name. Rows are
 * recycled through a Holder kept in the view's tag. Items with an empty url get a placeholder
 * drawable instead of a network load through FinalBitmap.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.ProductList;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FragmentAdapter extends MyBaseAdapter<ProductList> {

	private List<ProductList> list;

	public FragmentAdapter(List<ProductList> list, Context context) {
		super(list, context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// Counts the list handed to the constructor, which is also passed to the base adapter.
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinalBitmap fb = FinalBitmap.create(context);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.fragment_productcenter_reload, null);
			holder.image1 = (ImageView) convertView.findViewById(R.id.iv_productcenterlisticon);
			holder.tv_productcenterlisttitle = (TextView) convertView.findViewById(R.id.tv_productcenterlisttitle);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The placeholder is set explicitly, so a recycled row never keeps an earlier product's
		// image when url is null or empty.
		if (TextUtils.isEmpty(list.get(position).url)) {
			holder.image1.setImageResource(R.drawable.default_img_loading);
		} else {
			fb.display(holder.image1, list.get(position).url);
		}
		// The name is set on every call, so recycled rows always show the current item's name.
		holder.tv_productcenterlisttitle.setText(list.get(position).name);

		return convertView;
	}

}
