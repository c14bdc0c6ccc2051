/*
 * Supplies one cell per BaseHomeBean entry for a home-screen template grid or list. getView
 * inflates a fresh item layout on each call and fills it from the bean at that position:
 * background colour, background drawable, icon and title. It finds the drawables by building
 * resource names from the 1-based position. The two constructor flags decide whether the icons in
 * the first three positions and in the next three get a fixed square size and a top margin. The
 * constructor also prepares the two shared layout params that control the gap between icon and
 * title.
 */
package cn.ixvito.common.notgarble.r.home.model_24;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.SquareLayout;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	/**
	 * Read only by setTitleStyle: flag1 covers positions 0 to 2 and flag2 covers positions 3 to 5.
	 */
	private boolean flag1;
	private boolean flag2;
	private Context mContext;
	private List<BaseHomeBean> mList;
	
	/**
	 * Shared by every title view that getView builds: both wrap content, but mMarginParams also
	 * carries a top margin of space_medium and mNotMarginParams has none.
	 */
	private LinearLayout.LayoutParams mMarginParams;
	private LinearLayout.LayoutParams mNotMarginParams;
	
	public MyAdapter(Context mContext, List<BaseHomeBean> mList,boolean flag1,boolean flag2) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.flag1 = flag1;
		this.flag2 = flag2;
		initLayoutParams();
	}
	
	private void initLayoutParams(){
		int margin = mContext.getResources().getDimensionPixelSize(R.dimen.space_medium);
		mMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mMarginParams.topMargin = margin;
		mNotMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		// The count follows the list size, so a null entry still gets a cell, left as the layout
		// inflated it.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds a 1-based drawable name, so position 0 looks up m_icon1; getIdentifier returns 0 when
	 * no drawable has that name.
	 */
	public int getResId(int position){
		String resName = "m_icon"+ (position+1);
		int resId = mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
		return resId;
	}
	
	/**
	 * Same lookup scheme as getResId with the m_bg prefix, so position 2 resolves m_bg3.
	 */
	public int getResIdForLinearLayout(int position){
		String resName = "m_bg" + (position+1);
		int resId = mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
		return resId;
	}
	
	/*flag1控制第1，2，3个位置，flag2控制第4，5，6个位置的小图标重新设置宽高和上边距*/
	private void setTitleStyle(int position,BaseHomeBean bean,ImageView iconView){
		int iconWidth = mContext.getResources().getDimensionPixelSize(R.dimen.icon_iv_w_h);
		int space = mContext.getResources().getDimensionPixelSize(2131296313);
		// A new params object is made on each call so that no two icons share one; width and
		// height both use icon_iv_w_h, which makes the icon square.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconWidth);
		params.topMargin = space;
		if(flag1){
			if( position == 0 || position == 1 || position == 2){
				iconView.setLayoutParams(params);
			}
		}
		
		if(flag2){
			if( position == 3 || position == 4 || position == 5){
				iconView.setLayoutParams(params);
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is never reused, so each cell starts from the layout defaults, and a view
		// set to GONE below never carries over to another position.
		View view = View.inflate(mContext, R.layout.personal_garage_item_layout, null);
		
		SquareLayout squrelayout = (SquareLayout) view.findViewById(R.id.squrelayout);
		LinearLayout item_ll = (LinearLayout) view.findViewById(R.id.item_ll);
		
		ImageView icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
		TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
		
		BaseHomeBean bean = mList.get(position);

		/*bean可能为null，需要判空*/
		if(bean != null){
			/*重新对布局，高宽，margin设置填充*/
			setTitleStyle(position, bean, icon_iv);
			
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// bgcolor and fontcolor must be valid colour strings.
			squrelayout.setBackgroundColor(Color.parseColor(bean.bgcolor));
			item_ll.setBackgroundResource(getResIdForLinearLayout(position));
			
			title_tv.setText(bean.title);
			title_tv.setTextColor(Color.parseColor(bean.fontcolor));
			icon_iv.setImageResource(getResId(position));
			/*如果模板设置了不显示文字，将其设为隐藏*/
			if("hide".equals(bean.fontdisplay)){
				title_tv.setVisibility(View.GONE);
			}
			/*如果模板设置了不显示小图标，将其设置为隐藏*/
			if("hide".equals(bean.micondisplay)){
				icon_iv.setVisibility(View.GONE);
			}
			
			/*动态设置显示小图片Icon后，是否文字与图片有间隙的显示*/
			if("show".equals(bean.micondisplay)){
				// Any micondisplay value other than "show", including null or "hide", gets the
				// params with no margin.
				title_tv.setLayoutParams(mMarginParams);
			}else{
				title_tv.setLayoutParams(mNotMarginParams);
			}
		}
		
		return view;
	}

}
