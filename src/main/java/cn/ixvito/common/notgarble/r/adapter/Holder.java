package cn.ixvito.common.notgarble.r.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.BImageView;

/** The views of a member row (item_friend): photo, name, counts and the follow button. */
class Holder {
	View attention;
	TextView name;
	BImageView iamge;
	TextView image_c;
	TextView fengsi_c;
	ImageView attention_iv;
	TextView attention_tv;

	/** MyCollectionAdapter's row: title, text, where it comes from and the star that removes it. */
	TextView title;
	TextView content;
	TextView from;
	ImageView collect;
}
