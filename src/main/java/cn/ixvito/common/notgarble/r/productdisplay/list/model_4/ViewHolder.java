package cn.ixvito.common.notgarble.r.productdisplay.list.model_4;

import android.widget.TextView;

/**
 * Row view cache of ProductDisplayAdapter04: the item's title, kept in the convertView's tag.
 */
class ViewHolder {
	TextView titleTV;
}
