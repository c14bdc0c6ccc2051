/*
 * Fills each cell of the first More grid from a list of HomeIcon entries. getView reuses a
 * recycled cell or inflates a new one, caching its views in a ViewHolder kept as the view's tag.
 * setData then builds resource names from the position to pick the background and icon, and shows
 * the entry's title.
 */
package cn.ixvito.common.notgarble.r.more.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.List;

public class More_1_Adapter extends MyBaseAdapter<HomeIcon>{

	public More_1_Adapter(List<HomeIcon> mList, Context context) {
		super(mList, context);
	}

	class ViewHolder{
		View convertView;
		View bg_view;
		ImageView itemImage;
		TextView itemText;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView!=null){
			holder=(ViewHolder) convertView.getTag();
		}else{
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.m_more_1_item, null);
			holder.convertView=convertView;
			holder.bg_view=convertView.findViewById(R.id.bg_view);
			holder.itemImage=(ImageView) convertView.findViewById(R.id.iv_home_image);
			holder.itemText=(TextView) convertView.findViewById(R.id.tv_home_name);
			convertView.setTag(holder);
		}
		setData(holder,position);

		return convertView;
	}

	private void setData(ViewHolder holder, int position) {
		
		// Backgrounds cycle through five names: position 0 gets suffix 1, position 4 gets 5, and
		// position 5 wraps back to 1.
		holder.bg_view.setBackgroundResource(modelBiz.getImageId("com_more_template1_bg"+(position%5+1)));
		
		int index=modelBiz.version.homePage.maxCount;
		// Icon numbers continue after the home page's maxCount: with maxCount 8, position 0 asks
		// for m_icon9.
		holder.itemImage.setImageResource(modelBiz.getImageId("m_icon"+(index+position+1)));
		
		holder.itemText.setText(mList.get(position).title);

	}
}
