/*
 * Binds a list of BaseHomeBean items to grid cells built from item_layout_home_01_1. getView
 * inflates each cell once, keeps its child views in a ViewHolder stored as the view's tag, and
 * hands the holder to setData. setData colours the cell, picks numbered drawables by position,
 * wraps long titles onto two lines and applies the show or hide flags.
 */
package cn.ixvito.common.notgarble.r.home.model_01;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.CircleImageView;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

public class Home01GridAdapter extends MyBaseAdapter<BaseHomeBean> {

	private List<BaseHomeBean> mlist;

	public Home01GridAdapter(List<BaseHomeBean> mlist, Context context) {
		super(mlist, context);
		this.mlist = mlist;
	}

	private void setData(int position, ViewHolder holder) {

		BaseHomeBean baseHomeBean = mlist.get(position);
		// The cast needs the item layout's background to be a GradientDrawable; Color.parseColor
		// throws on a colour string it cannot read.
		GradientDrawable gd = (GradientDrawable) holder.itemLayout
				.getBackground();
		gd.setColor(Color.parseColor(baseHomeBean.bgcolor));

		// Images come from the position rather than the bean, so cell 0 always gets m_bg1 and
		// m_icon1, whatever item sits there.
		holder.itemImageBg.setImageResource(getResIdForTag(position, "m_bg"));
		holder.itemIconImage
				.setImageResource(getResIdForTag(position, "m_icon"));

		/**
		 * 处理 标题 在6个中文字符以上 , 自动换行显示
		 */
		if (baseHomeBean.title.length() >= 6) {
			if (baseHomeBean.title.length() < 12) {
				String s = baseHomeBean.title.substring(0, 6);
				String ss = baseHomeBean.title.substring(6,
						baseHomeBean.title.length());
				holder.itemTitleTV.setText(s + "\n" + ss);
			} else {
				String s = baseHomeBean.title.substring(0, 6);
				String ss = baseHomeBean.title.substring(6, 12);
				holder.itemTitleTV.setText(s + "\n" + ss);
			}
		} else {
			holder.itemTitleTV.setText(baseHomeBean.title);
		}
		
		holder.itemTitleTV.setTextColor(Color.parseColor(baseHomeBean.fontcolor));
		
		// Only the exact string "hide" hides the title; null or any other value shows it, and the
		// else branch resets recycled cells.
		if ("hide".equals(baseHomeBean.fontdisplay)) {
			holder.itemTitleTV.setVisibility(View.GONE);
		} else {
			holder.itemTitleTV.setVisibility(View.VISIBLE);
		}
		
		if ("hide".equals(baseHomeBean.micondisplay)) {
			holder.itemIconImage.setVisibility(View.GONE);
		} else {
			holder.itemIconImage.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 动态获取 tag下的 资源 根据 前缀 + 数字 顺序组成
	 */
	public int getResIdForTag(int index, String str) {
		// For index 2 and "m_icon" this looks up drawable "m_icon3"; getIdentifier returns 0 when
		// no such drawable exists.
		String s = str + (index + 1);
		return context.getResources().getIdentifier(s, "drawable",
				context.getPackageName());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_layout_home_01_1,
					null);

			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.itemlayout);
			holder.itemImageBg = (CircleImageView) convertView
					.findViewById(R.id.m_bg);
			holder.itemIconImage = (ImageView) convertView
					.findViewById(R.id.m_icon);
			holder.itemTitleTV = (TextView) convertView
					.findViewById(R.id.m_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(position, holder);
		return convertView;
	}

	class ViewHolder {
		LinearLayout itemLayout;
		CircleImageView itemImageBg;
		ImageView itemIconImage;
		TextView itemTitleTV;
	}

}
