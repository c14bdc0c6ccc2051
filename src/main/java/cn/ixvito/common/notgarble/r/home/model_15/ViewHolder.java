package cn.ixvito.common.notgarble.r.home.model_15;

import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.CircleImageView;

/** The views of one cell of home layout 15's module grid (home_15_item_layout). */
class ViewHolder {
	/**
	 * Filled from home_15_item_layout by the grid's adapter.
	 */
	RelativeLayout ll_home_15_item;
	CircleImageView ll_home_15_item_container;
	BImageView bImageView;
	TextView home_15_title;
}
