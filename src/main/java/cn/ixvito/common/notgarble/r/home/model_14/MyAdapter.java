/*
 * A grid adapter that builds a fresh cell for each BaseHomeBean. Each cell gets the bean's
 * background color, an icon and a circle image chosen by position from drawables named m_icon and
 * m_bg with a 1-based suffix, and the bean's title split onto two lines after four characters. The
 * "hide" flags can remove the text or the icon.
 */
package cn.ixvito.common.notgarble.r.home.model_14;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.CircleImageView;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

/**
 * 九宫格适配器
 */
public class MyAdapter extends MyBaseAdapter<BaseHomeBean> {
	private List<BaseHomeBean> list;
	private Context mContext;

	/**
	 * Keeps its own reference to the caller's list, so getCount and getView see beans the caller
	 * adds later.
	 */
	public MyAdapter(List<BaseHomeBean> list, Context mContext) {
		super(list, mContext);
		this.mContext= mContext;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Position 0 looks up "m_icon1". getIdentifier returns 0 when no drawable has that name.
	 */
	public int getResId(int index) {
		String icon = "m_icon" + (index + 1);
		return mContext.getResources().getIdentifier(icon, "drawable",
				mContext.getPackageName());
	}

	public int getResIdForbg(int index) {
		String bg = "m_bg" + (index + 1);
		return mContext.getResources().getIdentifier(bg, "drawable",
				mContext.getPackageName());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call; convertView is not reused.
		convertView = mInflater.inflate(R.layout.home_item_14, null);
		
		TextView tv = (TextView) convertView.findViewById(R.id.home_item_tv);
		ImageView iv= (ImageView) convertView.findViewById(R.id.home_item_icon);
		RelativeLayout rl = (RelativeLayout) convertView
				.findViewById(R.id.home_item_rl);
		CircleImageView cir = (CircleImageView) convertView
				.findViewById(R.id.home_item_cir);
		BaseHomeBean bean = list.get(position);
		if (null != bean) {
			// 设置传递参数(背景色 名称)
			GradientDrawable myGrad = (GradientDrawable) rl.getBackground().mutate();
			myGrad.setColor(Color.parseColor(bean.bgcolor));
			rl.setBackgroundDrawable(myGrad);
			cir.setImageResource(getResIdForbg(position));
			iv.setImageResource(getResId(position));
			String strTitle = bean.title;
			// Example: "ABCDEF" becomes "ABCD\nEF", and a title of exactly four characters ends
			// with an empty second line.
			if (strTitle.length() >= 4) {
				String title = strTitle.substring(0, 4) + "\n";
				tv.setText(title + strTitle.substring(4));
			} else {
				tv.setText(strTitle);
			}
			tv.setTextColor(Color.parseColor(bean.fontcolor));
			//是否显 字体
			if("hide".equals(bean.fontdisplay)){
				tv.setVisibility(View.GONE);
			}
			//是否显示 图标
			if("hide".equals(bean.micondisplay)){
				iv.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
