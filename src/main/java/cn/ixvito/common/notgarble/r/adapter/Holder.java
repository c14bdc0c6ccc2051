package cn.ixvito.common.notgarble.r.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.BImageView;

/**
 * Views of one row, kept as the row's tag: a member row (item_friend: photo, name, counts and the
 * follow button), or a row of MessageCenterAdapter / WaitForReplyAdapter.
 */
class Holder {
	/**
	 * Fields for several row layouts; a row uses only those of its own layout.
	 */
	View attention;
	TextView name;
	BImageView iamge;
	TextView image_c;
	TextView fengsi_c;
	ImageView attention_iv;
	TextView attention_tv;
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
	BImageView useImage;
	View im;
	TextView title;
	TextView from;
	ImageView collect;
	TextView phoneNum;
}
