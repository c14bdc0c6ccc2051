package cn.ixvito.common.notgarble.r.home.model_17;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.rounded.RoundedImageView;

/** The views of one cell of home layout 17's icon grid (fragment_rit_item_17). */
class Holder {
	RelativeLayout ll_home_17_item;
	/**
	 * Background of the cell's icon.
	 */
	RoundedImageView ll_home_17_container;
	/** icon shown with the title */
	ImageView iv_home_17_gvitem;
	/** icon shown when the title is hidden */
	ImageView iv_home_17_gvitem_01;
	/**
	 * The title shown together with iv_home_17_gvitem.
	 */
	TextView tv_home_17;
	/** title shown when the icon is hidden */
	TextView tv_home_17_01;
}
