package cn.ixvito.common.notgarble.r.productcenter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row view cache of the adapters in this package that name a bare Holder (FragmentAdapter,
 * MsgListAdapter): each keeps the views of one inflated row in the convertView's tag, so
 * findViewById runs only when a row is inflated. Each adapter fills the fields its row has.
 */
class Holder {
	/** FragmentAdapter: product picture and name. */
	ImageView image1;
	TextView tv_productcenterlisttitle;

	/** MsgListAdapter: one left message and its reply. */
	TextView tv_productcenter_leavemsgname;
	TextView tv_productcenter_leavemsgdate;
	TextView tv_productcenter_leavemsgtitle;
	TextView tv_productcenter_leavemsgcontent;
	/**
	 * Kept with the row like the text views. A recycled row holds its earlier message's reply
	 * views until the adapter fills it again.
	 */
	LinearLayout ll_replycontent;
}
