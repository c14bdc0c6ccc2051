/*
 * Binds a list of RichData items to rows that show only their title. Recycled row views are reused
 * through a ViewHolder stored as the view's tag.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_4;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.RichData;

import java.util.List;

public class ProductDisplayAdapter04 extends MyBaseAdapter<RichData> {
	public ProductDisplayAdapter04(List<RichData> list,Context context) {
		super(list,context);
	}

	
	/**
	 * A null entry leaves the row unchanged, so a recycled row keeps the title it showed last.
	 */
	private void setData(ViewHolder holder, int position) {
		RichData bean = (RichData) mList.get(position);
		if(bean != null) {
			holder.titleTV.setText(bean.title);
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The first use of a row inflates the layout and caches the title view in the tag, so
		// later calls for that row skip findViewById.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_productdisplay_list_style, null);
			holder.titleTV =  (TextView) convertView.findViewById(R.id.titleTV);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(holder,position);
		return convertView;
	}
}
