/*
 * A behaviour-free bag of row views; the adapters that inflate rows set and read these fields, and
 * any field a row does not fill stays null.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row, kept in the row's tag.
 */
class ViewHolder {
	ImageView itemImage;
	TextView itemText;
	TextView tv_title;
	ImageView videoImage;

	RelativeLayout teachNamelayout;
	LinearLayout teachTimeLayout;
	ImageView arrowImage;
	TextView courseName;
	TextView teachTime;

	TextView childTitleTV;
	ImageView groupLogoImage;
	TextView groupTitleTV;
	ImageView groupArrowImage;
}
