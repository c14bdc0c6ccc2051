package cn.ixvito.common.notgarble.r.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row view cache of the adapters in this package that name a bare ViewHolder: each keeps the views
 * of one inflated row in the convertView's tag, so findViewById runs only when a row is inflated.
 * Each adapter fills the fields its row has.
 */
class ViewHolder {
	/** VideoListAdapter: the video's name and cover picture. */
	TextView tv_title;
	ImageView videoImage;

	/** TeachCourseAdapter: the course row (name, arrow) and its fold-out time text. */
	RelativeLayout teachNamelayout;
	LinearLayout teachTimeLayout;
	ImageView arrowImage;
	TextView courseName;
	TextView teachTime;

	/** CollExpandListAdapter: an article row's title; a category row's picture, name and arrow. */
	TextView childTitleTV;
	ImageView groupLogoImage;
	TextView groupTitleTV;
	ImageView groupArrowImage;
}
