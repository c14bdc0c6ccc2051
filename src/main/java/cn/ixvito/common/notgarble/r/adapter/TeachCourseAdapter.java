/*
 * Backs a list of expandable course rows: each Component shows its title, and shows its content
 * only while its isShow flag is set. Rows reuse inflated views through a ViewHolder kept in the
 * view's tag. setData paints one row from its Component. update flips one row's flag and asks the
 * list to redraw, which runs setData again for the visible rows.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.Component;

import java.util.List;

public class TeachCourseAdapter extends BaseAdapter {
	
	private Context context;
	private List<Component> list;
	private int itemSize;
	
	public TeachCourseAdapter (Context context ,List<Component> list)
	{
		this.context = context;
		this.list = list;
		// A null list leaves itemSize at 0, so the list shows no rows; the count is fixed here,
		// and items added to the list later are not counted.
		if(list!=null)
		{
			itemSize = list.size();
		}
		
	}
	
	private void setData(ViewHolder holder ,int position){
		Component component = list.get(position);
		if(component!=null){
			holder.courseName.setText(component.title);
			holder.teachTime.setText(component.content);
			// Expanded rows show the content, point the arrow up, and swap the name bar's
			// background and text colors with the collapsed style below.
			if(component.isShow){
				holder.teachTimeLayout.setVisibility(View.VISIBLE);
				holder.arrowImage.setImageResource(R.drawable.arrow_up);
				holder.teachNamelayout.setBackgroundResource(R.color.sale_activities_font_bottom);
				holder.courseName.setTextColor(context.getResources().getColor(R.color.titlebar_bg));
			}else{
				holder.teachTimeLayout.setVisibility(View.GONE);
				holder.arrowImage.setImageResource(R.drawable.arrow_down);
				holder.teachNamelayout.setBackgroundResource(R.color.titlebar_bg);
				holder.courseName.setTextColor(context.getResources().getColor(R.color.sale_activities_font_bottom));
			}
		}
		
		
	}

	@Override
	public int getCount() {
		return itemSize;
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if(contentView == null){
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.teach_course_item, null);
			holder.teachNamelayout = (RelativeLayout) contentView.findViewById(R.id.sale_activities_int_bottom);
			holder.teachTimeLayout = (LinearLayout) contentView.findViewById(R.id.sale_activities_time_content);
			holder.arrowImage = (ImageView) contentView.findViewById(R.id.pic_arrow_show_content);
			holder.courseName = (TextView) contentView.findViewById(R.id.txt_time);
			holder.teachTime = (TextView) contentView.findViewById(R.id.teach_course_time_content);
			// The holder rides in the tag, so a recycled view skips the findViewById lookups.
			contentView.setTag(holder);
			
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		setData(holder, postion);
		
		return contentView;
	}
	
	
	public void update(int index) {
		for (int i = 0; i < itemSize; i++) {
			Component component = list.get(i);
			if (component != null) {
				// Only the row at index is toggled; an index outside 0..itemSize-1 changes nothing
				// but still triggers a redraw.
				if (index == i) {
					if (component.isShow) {
						component.isShow = false;
					} else {
						component.isShow = true;
					}

				}
			}
		}
		notifyDataSetChanged();
	}

}
