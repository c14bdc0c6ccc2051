/*
 * Lists push messages, marking unread ones and letting rows expand. Read state comes from
 * SharedPreferences under the message's uuid: any non-empty stored value counts as read, which
 * hides the new badge and switches the title colors. Expansion state lives in the isRead map keyed
 * by list position. Callers read and replace that map through the getter and setter, and getView
 * only reads it.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.unr.bean.MessagePush;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMessageCenterAdapter extends MyBaseAdapter<MessagePush> {

	public static final String UUID = "uuid";

	@SuppressLint("UseSparseArrays")
	private Map<Integer,Boolean> isRead = new HashMap<>();
	public AdMessageCenterAdapter(List<MessagePush> mList, Context context) {
		super(mList, context);
	}

	public Map<Integer, Boolean> getIsRead() {
		return isRead;
	}

	public void setIsRead(Map<Integer, Boolean> isRead) {
		this.isRead = isRead;
	}

	class Holder {
		TextView textTitle;
		TextView year; 
		ImageView image;
		ImageView more;
		TextView textContant;
		View rl;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MessagePush msg = mList.get(position);
		String mesgCode = msg.uuid;
		// A non-empty stored value for the uuid marks the message as read.
		String b = SharedPreferencesHelper.getStringValue(context, mesgCode);
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_message_center, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.image_view);
			holder.more = (ImageView) convertView.findViewById(R.id.more_image);
			holder.textContant = (TextView) convertView.findViewById(R.id.text_contant);
			holder.year = (TextView) convertView.findViewById(R.id.icon_year);
			holder.rl = convertView.findViewById(R.id.rl_content);
			holder.textTitle = (TextView) convertView.findViewById(R.id.text_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.textTitle.setText(msg.title);
		holder.textContant.setText(msg.content);
		ViewTreeObserver observer = holder.textTitle.getViewTreeObserver();
		final TextView titleView = holder.textTitle;
		// A new one-shot listener is added on every bind; it only unregisters itself and lets the
		// draw go ahead.
		observer.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				titleView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});

		holder.textTitle.setSingleLine(true);
		holder.textTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		holder.textTitle.setMaxLines(1);

		// Swapping "-" for "." keeps the length, so the index of the last ':' stays valid:
		// "yyyy-MM-dd HH:mm:ss" becomes "yyyy.MM.dd HH:mm". A date with no ':' gives an end index
		// of -1, and subSequence throws.
		holder.year.setText(msg.createDate.replace("-", ".").subSequence(0, msg.createDate.lastIndexOf(":")));

		if (StringUtils.isNotEmpty(b)) {
			holder.image.setVisibility(View.INVISIBLE);
			// If the color resource cannot be parsed, the exception is printed and the title keeps
			// its previous colors.
			XmlResourceParser parser = context.getResources().getXml(R.color.message_tag_1);
			try {
				ColorStateList colorList = ColorStateList.createFromXml(context.getResources(), parser);
				holder.textTitle.setTextColor(colorList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.image.setVisibility(View.VISIBLE);
			XmlResourceParser parser = context.getResources().getXml(R.color.message_tag_2);
			try {
				ColorStateList colorList = ColorStateList.createFromXml(context.getResources(), parser);
				holder.textTitle.setTextColor(colorList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.image.setImageResource(R.drawable.new_logo);
		}
		Boolean b2 = isRead.get(position);
		holder.more.setImageResource(R.drawable.more);
		// Expanded rows lift the one-line limit (100000 lines) and show the content with the close
		// icon. Collapsed rows cut the title to one line with an ellipsis.
		if (b2 != null && b2) {
			holder.textTitle.setSingleLine(false);
			holder.textTitle.setEllipsize(null);
			holder.textTitle.setMaxLines(100000);
			// Content visibility changes only when the content is non-empty, so a message with
			// empty content keeps whatever visibility the recycled view had.
			if (StringUtils.isNotEmpty(msg.content)) {
				holder.textContant.setVisibility(View.VISIBLE);
			}
			holder.more.setImageResource(R.drawable.close_icon);
		} else {
			holder.textTitle.setSingleLine(true);
			holder.textTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			holder.textTitle.setMaxLines(1);
			if (StringUtils.isNotEmpty(msg.content)) {
				holder.textContant.setVisibility(View.GONE);
			}
			holder.more.setImageResource(R.drawable.more);
		}
		return convertView;
	}
}
