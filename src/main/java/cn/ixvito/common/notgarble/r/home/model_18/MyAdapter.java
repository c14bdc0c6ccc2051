/*
 * Grid adapter for the layout-18 home screen. getView inflates a cell or reuses one, attaches a
 * click listener that calls HomeActivity_18.startActivity with the cell position, and has setData
 * paint the cell from the BaseHomeBean at that position. Icon and background images are looked up
 * by name from the position, and the bean's display flags hide the icon or the title and recenter
 * the other.
 */
package cn.ixvito.common.notgarble.r.home.model_18;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.CircleImageView;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

public class MyAdapter extends MyBaseAdapter<BaseHomeBean> {

	private int mTitleWidth;
	private int mIconSize;
	public MyAdapter(List<BaseHomeBean> list, Context context) {
		super(list, context);
		initSize();
	}
	
	/**
	 * Read once at construction: the title width is used when the icon is hidden, and the square
	 * icon size when the title is hidden.
	 */
	private void initSize(){
		mTitleWidth = mResources.getDimensionPixelSize(R.dimen.home_18_textview_width);
		mIconSize = mResources.getDimensionPixelSize(R.dimen.home_18_iconsize);
		
	}

private void setData(ViewHolder holder,int pos){
	BaseHomeBean bean = mList.get(pos);
	
	// mutate() gives this cell its own drawable state, so setColor does not tint other views
	// sharing the same background resource.
	GradientDrawable myGrad = (GradientDrawable) holder.itemBgLayout.getBackground().mutate();//item背景
	myGrad.setColor(Color.parseColor(bean.bgcolor));
	
	// Names are 1-based: position 0 loads m_bg1 and m_icon1. A missing name yields id 0.
	holder.iconBgIV.setImageResource(getResourceId("m_bg"+(1+pos), Drawable));//图片
	holder.iconIV.setImageResource(getResourceId("m_icon"+(1+pos), Drawable));//icon

	holder.titleTV.setTextColor(Color.parseColor(bean.fontcolor));//文字
	holder.titleTV.setText(bean.title);
	
	// When micondisplay is "hide", the icon is removed and the title is centered at mTitleWidth.
	// If fontdisplay is also "hide", both end up gone.
	if ("hide".equals( bean.micondisplay)) {// 是否显示图标
		holder.iconIV.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(mTitleWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.titleTV.setLayoutParams(params);
	}

	// When fontdisplay is "hide", the title is removed and the icon is centered as an mIconSize
	// square.
	if ("hide".equals( bean.fontdisplay)) {// 是否显示图标文本
		holder.titleTV.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(mIconSize, mIconSize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.iconIV.setLayoutParams(params);
	}
}

private static final String Drawable = "drawable";
/**
 * Looks up a resource of the given type in the app package by name, returning 0 when none matches.
 */
public int getResourceId(String ResourceName,String ResType) {
	return mResources.getIdentifier(ResourceName, ResType, context.getPackageName());
}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_18_item_layout, null);
			holder.itemBgLayout = (RelativeLayout) convertView.findViewById(R.id.home_18_item_layout);
			holder.iconBgIV = (CircleImageView) convertView.findViewById(R.id.home_18_icon_bg);
			holder.iconIV = (ImageView) convertView.findViewById(R.id.home_18_up_icon);
			holder.titleTV = (TextView) convertView.findViewById(R.id.home_18_home);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

	// A new listener is set on every bind, so a reused view reports the position it shows now. The
	// cast requires the adapter's context to be a HomeActivity_18.
	convertView.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			HomeActivity_18 act = (HomeActivity_18) context;
			act.startActivity(position);
		}
	});
		
		// Called on every bind, since a reused cell still shows the previous position's colors,
		// images and text.
		setData(holder, position);
		return convertView;
	}

	}
