/*
 * Lists level-2 category names, one text row per entry, reusing row views through a Holder kept on
 * the view's tag. getItem and getItemId return placeholders, so click handlers index the list
 * directly.
 */
package cn.ixvito.common.notgarble.r.productcenter2.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;

import java.util.List;

public class SecondaryMenuAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChildrenLevel2> level2;
	
	public SecondaryMenuAdapter(Context mContext2, List<ChildrenLevel2> level22) {
		this.mContext=mContext2;
		this.level2=level22;
	}

	@Override
	public int getCount() {
		return level2.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_product_center_secondarymenu, null);
			holder.textView=(TextView)convertView.findViewById(R.id.tv_item_product_center_secondarymenu_text);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		//首次加载listview数据时默认显示第一个二级列表的三级列表信息
		if(position==0 && level2.get(0).children!=null){
			convertView.performClick();
		}
		
		// The name is set after the tag lookup, so a recycled row always shows the entry at its
		// new position.
		holder.textView.setText(level2.get(position).name);
		return convertView;
	}
	
	class Holder {
		TextView textView;
	}

}
