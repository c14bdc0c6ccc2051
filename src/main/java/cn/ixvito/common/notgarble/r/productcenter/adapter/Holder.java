package cn.ixvito.common.notgarble.r.productcenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache of the category drawer adapters in this package; each fills the fields its row
 * has.
 */
class Holder {
	/** ProCenLevel2Adapter: the level-2 name. */
	TextView level2TV;
	/** ProCenLevel3LeftAdapter / ProCenLevel3RightAdapter: the row, painted by its check state. */
	View linearlayout;
	/** ProCenLevel3LeftAdapter: the level-2 name and the divider hidden on the chosen row. */
	TextView tv_level3_left;
	/**
	 * Shown or hidden per row. The holder keeps its last state, so each fill must set it.
	 */
	ImageView iv_line;
	/** ProCenLevel3RightAdapter: the level-3 name. */
	TextView level3RightTV;
}
