/*
 * Supplies the horizontal home menu with one item view per BaseHomeBean, each showing a processed
 * title, text color, optional visibility flags and an icon looked up by position. getView inflates
 * a new item view and fills it through setData. setData first checks whether any title in the list
 * exceeds the length limit; if so, it pads short titles and resizes the item's icon so items line
 * up. The context must be a HomeActivity_8 because title processing is delegated to it.
 */
package cn.ixvito.common.notgarble.r.home.model_08;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.synsc.homehrizontal.BaseHomeHorizontalAdapter;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

import net.tsz.afinal.log.Logger;

/**
 * 首页横向menu适配器8
 */
public class HomeHorizontalAdapter_8 extends BaseHomeHorizontalAdapter{
	
	private static final String TAG = HomeHorizontalAdapter_8.class.getSimpleName();
	private Context context;
	private List<BaseHomeBean> list;
	/**
	 * Set once any title is longer than mMaxLenght and never cleared.
	 */
	private boolean flag;
	/**
	 * Length limit and count passed to getProcessTitleText; 5 is also the threshold for padding.
	 */
	private int mMaxLenght = 5;
	private int mMaxCount = 10;

	public HomeHorizontalAdapter_8(Context context, List<BaseHomeBean> list) {
		this.context = context;
		this.list = list;
	}
	
	private void checkTitleLenght() {
		for (int i = 0; i < list.size(); i++) {
			String title = list.get(i).title;
			if (title.length() > mMaxLenght) {
				flag = true;
				break;
			}
		}
	}
	
	private void setData(int position, TextView mTVMenu, ImageView mIVIcon) {
		// Rescans the whole list for each item, which gives the same flag for every position.
		checkTitleLenght();
		BaseHomeBean bean = list.get(position);
		if (bean != null) {
			// 处理名称
			HomeActivity_8 ha = (HomeActivity_8) context;
			String show = ha.getProcessTitleText(bean.title, mMaxLenght, mMaxCount);

			// 超过5个名字显示换行
			if (flag) {
				// A shown text of 5 characters or fewer gets a trailing line break.
				if (show.length() <= mMaxLenght) {
					show += "\n";
				}
				// 设置图标margin
				int magrinId = context.getResources().getDimensionPixelSize(R.dimen.imgae_home_margin_top);
				// 设置新的params
				int width = context.getResources().getDimensionPixelSize(R.dimen.imgae_home_size);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.topMargin = magrinId;
				mIVIcon.setLayoutParams(params);
			}
			mTVMenu.setText(show);
			// Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
			mTVMenu.setTextColor(Color.parseColor(bean.fontcolor));
			// 判断是否有字体显示
			if ("hide".equals(bean.fontdisplay)) {
				mTVMenu.setVisibility(View.GONE);
			}
			// 判断是否有图标显示
			if ("hide".equals(bean.micondisplay)) {
				mIVIcon.setVisibility(View.GONE);
			}
		}
		mIVIcon.setImageResource(getResId(position));
	}
	
	/**根据当前位置匹配图标ID**/
	private int getResId(int position) {
		// Position 0 maps to drawable m_icon1 and position 4 to m_icon5; getIdentifier returns 0
		// when no such drawable exists.
		String name = "m_icon"+(position+1);
		Logger.d(TAG, "name=" + name);
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, ViewGroup parent) {
		// A new view is inflated on every call; none is reused.
		View carGroupDetailView = View.inflate(context, R.layout.home_item_icon_list_08, null);

		TextView mTVMenu = (TextView) carGroupDetailView.findViewById(R.id.item_menu_text);
		ImageView mIVIcon = (ImageView) carGroupDetailView.findViewById(R.id.item_menu_icon);

		setData(position, mTVMenu, mIVIcon);

		return carGroupDetailView;
	}

}
