/*
 * Shows consult history grouped by a date string. Each group row carries its date and a vertical
 * stack of message rows built from the matching inner list of childList, so groupList and
 * childList must line up index by index. getView inflates a new group view on every call and adds
 * one child view per Consult. Each child shows either the reply or the ask layout, chosen by type,
 * and its avatar and tag image are chosen by the user's photo and centerModel.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.Consult;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class onlineMessageAdapter extends BaseAdapter {

	private List<List<Consult>> childList;
	private List<String> groupList;
	private Context context;
	private Typeface typeface;
	private int centerModel;

	public onlineMessageAdapter(Context context, List<String> groupList, List<List<Consult>> childList, Typeface typeface) {
		this.context = context;
		this.childList = childList;
		this.groupList = groupList;
		this.typeface = typeface;
		centerModel = ServiceApplication.getInstance().getCenterModel();
	}

	@Override
	public int getCount() {
		return groupList.size();

	}

	@Override
	public Object getItem(int groupPosition) {
		return null;

	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(int groupPostion, View convertView, ViewGroup parent) {
		View groupView = View.inflate(context, R.layout.service_record_item, null);
		TextView time = (TextView) groupView.findViewById(R.id.tv_time);
		LinearLayout childLayout = (LinearLayout) groupView.findViewById(R.id.record_context);
		childLayout.setOrientation(LinearLayout.VERTICAL);
		// Dashes become dots and only the first 10 characters stay, so YYYY-MM-DD hh:mm shows as
		// YYYY.MM.DD; a group string shorter than 10 characters throws
		// StringIndexOutOfBoundsException.
		time.setText(groupList.get(groupPostion).replace("-", ".").substring(0, 10));
		int childSize = childList.get(groupPostion).size();
		for (int i = 0; i < childSize; i++) {
			Consult conItem = childList.get(groupPostion).get(i);

			View childView = View.inflate(context, R.layout.split_line, null);
			BImageView reImage = (BImageView) childView.findViewById(R.id.iv_repley);
			ImageView reImageTag = (ImageView) childView.findViewById(R.id.iv_reply_tag);
			TextView reReply = (TextView) childView.findViewById(R.id.tv_reply);
			TextView reAsk = (TextView) childView.findViewById(R.id.tv_ask);
			reReply.setTypeface(typeface);
			reAsk.setTypeface(typeface);
			View ll_reply = childView.findViewById(R.id.ll_reply);
			View ll_ask = childView.findViewById(R.id.ll_ask);

			// Type 1 is shown as a reply and hides the ask layout; any other type is shown as an
			// ask and hides the reply layout.
			if (conItem.type == 1) {
				reReply.setText(conItem.content);
				ll_ask.setVisibility(View.GONE);
			} else {
				reAsk.setText(conItem.content);
				ll_reply.setVisibility(View.GONE);
			}
			String userUlr = ServiceApplication.getInstance().getUserUrl();
			String userPath = ServiceApplication.getInstance().getUserPath();
			// The avatar falls back from the user URL to the user path and then to a centerModel
			// default; it is the same for every child, because nothing here reads the Consult.
			if (StringUtils.isNotEmpty(userUlr)) {
				reImage.setPhoto(userUlr);
			} else if (StringUtils.isNotEmpty(userPath)) {
				reImage.setPhoto(userPath);
			} else if (centerModel == 1) {
				reImage.setImageResource(R.drawable.user_image_red);
			} else if (centerModel == 2) {
				reImage.setImageResource(R.drawable.user_image);
			}
			// The tag image follows centerModel alone, and other values keep the layout's own
			// image.
			if (centerModel == 1) {
				reImageTag.setImageResource(R.drawable.chat_left_red);
			} else if (centerModel == 2) {
				reImageTag.setImageResource(R.drawable.chat_left);
			}
			childLayout.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return groupView;
	}

}
