/*
 * Lists pushed messages with a read marker and an expand/collapse arrow. A message counts as read
 * when shared preferences hold a non-empty value under its uuid. Read rows hide the marker image
 * and use one color state list, while unread rows show it and use another. Expansion is tracked
 * per position in the isRead map, which callers fetch or replace through its getter and setter. A
 * true entry shows the full text, and anything else shows a single ellipsized line.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.unr.bean.MessagePush;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: MessageCenterAdapter.java</p>
 * @Description: 消息中心适配器
 */
@SuppressLint("UseSparseArrays")
public class MessageCenterAdapter extends MyBaseAdapter<MessagePush> {
	protected static final String TAG = MessageCenterAdapter.class.getSimpleName();
	public static final String UUID="uuid";
	/**
	 * Keyed by list position, not by message, so entries stay with positions if items are
	 * reordered or removed. Despite its name, it controls how much of the text is shown, not the
	 * read marker.
	 */
	private Map<Integer, Boolean> isRead = new HashMap<Integer, Boolean>();

	public MessageCenterAdapter(List<MessagePush> list, Context context) {
		super(list, context);
	}
	
	public Map<Integer, Boolean> getIsRead() {
		return isRead;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessagePush messagePush = mList.get(position);
		// The message's uuid is used as the preference key, and the stored value is only tested
		// for emptiness.
		String uuid = SharedPreferencesHelper.getStringValue(context, messagePush.uuid);
		Holder holder = null;
		
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, 2130903250, null);
			holder.image = (ImageView) convertView.findViewById(R.id.message_image);
			holder.more = (ImageView) convertView.findViewById(R.id.message_more);
			holder.text = (TextView) convertView.findViewById(R.id.message_text);
			holder.year = (TextView) convertView.findViewById(R.id.message_year);
			holder.relative = convertView.findViewById(R.id.layParent);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.text.setText(messagePush.content);
		// Each bind, recycled rows included, adds a listener that receives this adapter, the
		// holder and the message for this bind.
		holder.text.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(MessageCenterAdapter.this,holder,messagePush));
		
		holder.text.setSingleLine();
		holder.text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		holder.text.setMaxLines(1);
		
		// Dashes become dots and everything from the last colon on is dropped, so "a-b c:d:e"
		// shows as "a.b c:d". A createDate with no colon gives lastIndexOf -1, and subSequence
		// throws.
		holder.year.setText(messagePush.createDate.replace("-", ".").subSequence(0, messagePush.createDate.lastIndexOf(":")));
		
		if (StringUtils.isNotEmpty(uuid)) {
			holder.image.setVisibility(View.INVISIBLE);
			// If parsing the color list fails, the exception is printed and the text keeps its
			// previous color.
			XmlResourceParser read = context.getResources().getXml(2131230837);  
			try {  
				ColorStateList colorStateList = ColorStateList.createFromXml(context.getResources(), read);  
				holder.text.setTextColor(colorStateList);
			} catch (Exception ex){  
				ex.printStackTrace();
			} 
		} else  {
			holder.image.setVisibility(View.VISIBLE);
			XmlResourceParser noRead = context.getResources().getXml(2131230838);   
			try {  
				ColorStateList colorStateList = ColorStateList.createFromXml(context.getResources(), noRead);  
				holder.text.setTextColor(colorStateList);
			} catch (Exception ex) {  
				ex.printStackTrace();
			} 
			holder.image.setImageResource(2130837665);
		}
		
		// A missing entry counts as collapsed, the same as false.
		Boolean isCheck = isRead.get(position);
		holder.text.setSingleLine(true);
		holder.text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		holder.text.setMaxLines(1);
		holder.more.setImageResource(2130837581);
		
		if (isCheck != null && isCheck) {
			holder.text.setSingleLine(false);
			holder.text.setEllipsize(null);
			// A very large line cap lets expanded text show in full.
			holder.text.setMaxLines(100000);
			holder.more.setImageResource(2130837575);
		} else {
			holder.text.setSingleLine(true);
			holder.text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			holder.text.setMaxLines(1);
			holder.more.setImageResource(2130837581);
		}
		
		return convertView;
	}
	
	public void setIsRead(Map<Integer, Boolean> isRead) {
		this.isRead = isRead;
	}
}
