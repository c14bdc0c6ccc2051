package cn.ixvito.common.notgarble.r.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of MessageCenterAdapter or WaitForReplyAdapter, kept as the row's tag.
 */
class Holder {
	/** unread mark */
	ImageView image;
	/** expand / collapse arrow */
	ImageView more;
	TextView text;
	TextView year;
	View relative;
	/** WaitForReplyAdapter: the member's question, date, name, photo, divider */
	TextView content;
	TextView creatTime;
	TextView useName;
	cn.ixvito.common.notgarble.r.widget.BImageView useImage;
	View im;
}
