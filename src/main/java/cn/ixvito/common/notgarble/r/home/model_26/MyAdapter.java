/*
 * Adapts a list of HomeIcon entries to the cells of the home grid. getView inflates the cell
 * layout only for new views and caches its four child views in a ViewHolder stored as the view's
 * tag. setData then fills the cell: background and icon drawables are found by name from the
 * position, colours come from the entry's colour strings, and the title is broken after seven
 * characters. The list is held by reference, so its size when getCount is called decides how many
 * cells are drawn.
 */
package cn.ixvito.common.notgarble.r.home.model_26;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.rounded.RoundedImageView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.List;

public class MyAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeIcon> mlist;

	public MyAdapter(Context mContext, List<HomeIcon> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		ViewHolder viewHolder;
		// Recycled views reuse the holder in their tag instead of calling findViewById again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.home_layouy26_adapter, null);
			viewHolder.moduleImage = (RoundedImageView) convertView
					.findViewById(R.id.m_bg_img);
			viewHolder.moduleBg = (LinearLayout) convertView
					.findViewById(R.id.mlinearlayout);
			viewHolder.moduleIcon = (ImageView) convertView
					.findViewById(R.id.m_icon_img);
			viewHolder.moduleTitle = (TextView) convertView
					.findViewById(R.id.m_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setData(viewHolder, position);

		return convertView;
	}

	private void setData(ViewHolder viewHolder, int position) {
		HomeIcon homeIcon = mlist.get(position);

		viewHolder.moduleImage.setImageResource(getResIdForLinearLayou2(position));
		// The cast needs the cell's mlinearlayout background to be a GradientDrawable.
		// Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
		GradientDrawable myGradientDrawable = (GradientDrawable) viewHolder.moduleBg.getBackground();
		myGradientDrawable.setColor(Color.parseColor(homeIcon.bgcolor));
		
		viewHolder.moduleTitle.setTextColor(Color.parseColor(homeIcon.fontcolor));
		viewHolder.moduleIcon.setImageResource(getResId(position));
		
		String tvName = homeIcon.title;
		// Titles of 7 or more characters get a line break after the seventh: a 9-character title
		// shows 7 characters, a newline, then 2, and a title of exactly 7 ends in a bare newline.
		if (tvName.length() >= 7) {
			String name = tvName.substring(0, 7) + "\n";
			String name2 = tvName.substring(7);
			viewHolder.moduleTitle.setText(name + name2);
		} else {
			viewHolder.moduleTitle.setText(tvName);
		}

		if ("hide".equals(homeIcon.fontdisplay)) {
			viewHolder.moduleTitle.setVisibility(View.GONE);
		}
		// Hiding the icon also centres the title text within its view.
		if ("hide".equals(homeIcon.micondisplay)) {
			viewHolder.moduleIcon.setVisibility(View.GONE); 
			viewHolder.moduleTitle.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Looks up drawable m_iconN with N = position + 1, so position 0 gives m_icon1; getIdentifier
	 * returns 0 when no drawable has that name.
	 */
	public int getResId(int position) {
		String resName = "m_icon";
		resName = resName + (position + 1);
		return mContext.getResources().getIdentifier(resName, "drawable",
				mContext.getPackageName());
	}

	/**
	 * Same lookup for the cell background, named m_bgN, so position 2 gives m_bg3.
	 */
	public int getResIdForLinearLayou2(int position) {
		String resName = "m_bg";
		resName = resName + (position + 1);
		return mContext.getResources().getIdentifier(resName, "drawable",
				mContext.getPackageName());
	}


}
