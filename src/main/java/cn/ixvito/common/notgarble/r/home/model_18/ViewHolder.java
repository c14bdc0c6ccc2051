package cn.ixvito.common.notgarble.r.home.model_18;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.CircleImageView;

/** The views of one cell of home layout 18's icon grid (home_18_item_layout). */
class ViewHolder {
	/**
	 * Filled from home_18_item_layout by the grid's adapter.
	 */
	RelativeLayout itemBgLayout;
	CircleImageView iconBgIV;
	ImageView iconIV;
	TextView titleTV;
}
