package cn.ixvito.common.notgarble.r.actvity;

import android.widget.TextView;

/** The views of one row of Home35ListAdapter. */
class ViewHolder {
	/**
	 * The row's title text.
	 */
	TextView titleTV;
}
