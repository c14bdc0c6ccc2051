/*
 * Binds a list of BaseHomeBean items to rows that show each item's title in that item's own font
 * color. Recycled rows are reused through a ViewHolder kept in the view's tag, so the lookup by id
 * runs only when a row is first inflated.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

public class Home35ListAdapter extends MyBaseAdapter<BaseHomeBean>{

	public Home35ListAdapter(List<BaseHomeBean> mList, Context mContext) {
		super(mList, mContext);
	}

	private void setData(ViewHolder holder, int position){
		BaseHomeBean item = mList.get(position);
		holder.titleTV.setText(item.title);
		// Color.parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException for
		// anything it cannot parse.
		holder.titleTV.setTextColor(Color.parseColor(item.fontcolor));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home3_5_right_item, null);
			holder.titleTV = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

}
