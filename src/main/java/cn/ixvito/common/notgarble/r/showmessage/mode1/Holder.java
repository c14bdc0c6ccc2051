package cn.ixvito.common.notgarble.r.showmessage.mode1;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.BImageView;

/**
 * Row view cache of Message_1_Adapter: title, collect count, date, picture and collect mark, kept in
 * the convertView's tag.
 */
class Holder {
	TextView itemtitle;
	TextView count;
	TextView message_time;
	BImageView viewpage;
	ImageView collect;
}
