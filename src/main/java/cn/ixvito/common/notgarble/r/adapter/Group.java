package cn.ixvito.common.notgarble.r.adapter;

import android.widget.TextView;

/**
 * Views of one date header of MessageAdapter, kept as the row's tag.
 */
class Group {
	/**
	 * The date text of the header.
	 */
	TextView time;
}
