package cn.ixvito.common.notgarble.r.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row, kept in the row's tag.
 */
class ViewHolder {
	ImageView itemImage;
	TextView itemText;
}
