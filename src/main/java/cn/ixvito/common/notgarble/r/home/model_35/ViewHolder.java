package cn.ixvito.common.notgarble.r.home.model_35;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one cell of ContentGridAdapter. */
class ViewHolder {
	/**
	 * Filled by ContentGridAdapter.
	 */
	ImageView iconIV;
	TextView titleTV;
}
