/*
 * Shows a message thread grouped by time: groupList holds one label per row, and childList holds
 * that group's messages at the same index. Each row inflates a container and appends one inflated
 * message view per Consult. The message type picks the bubble side. A model value, read once from
 * the application instance at construction, picks the placeholder avatar and badge images.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.Consult;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class ReplyMessageAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Parallel to groupList: entry i holds the messages shown under label i, so it needs at least
	 * as many entries as groupList.
	 */
	private List<List<Consult>> childList;
	private Typeface typeface;
	private List<String> groupList;
	/**
	 * Read once in the constructor; only the values 1 and 2 select drawables below, and any other
	 * value leaves those images as the layout defines them.
	 */
	private int centerModel;
	
	public ReplyMessageAdapter(Context context, List<String> groupList, List<List<Consult>> childList, Typeface typeface) {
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
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Child child = new Child();
		// A fresh row is inflated on every call and convertView is ignored; the loop below only
		// adds message views, so a reused row would still hold the previous group's messages.
		convertView = View.inflate(context, R.layout.reply_item, null);
		child.message_group_time = (TextView) convertView.findViewById(R.id.message_group_time);
		child.message_child = (LinearLayout) convertView.findViewById(R.id.message_child);
		
		child.message_child.setOrientation(LinearLayout.VERTICAL);
		// Dashes in the group label become dots.
		child.message_group_time.setText(groupList.get(position).replace("-", "."));
		
		for (int i = 0; i < childList.get(position).size(); i++) {
			Consult consult = childList.get(position).get(i);
			
			View v = View.inflate(context, R.layout.message_item, null);
			BImageView headImage = (BImageView) v.findViewById(R.id.message_child_user_image);
			ImageView vipImage = (ImageView) v.findViewById(R.id.message_user_vip);
			TextView question = (TextView) v.findViewById(R.id.message_child_question);
			TextView reply = (TextView) v.findViewById(R.id.reply_message);
			View leftTriangel = v.findViewById(R.id.left_triangel);
			View rightTriangel = v.findViewById(R.id.right_triangel);
			question.setTypeface(typeface);
			reply.setTypeface(typeface);
			
			// Type 1 fills the question text and hides the left triangle; any other type fills the
			// reply text and hides the right one.
			if(consult.type == 1) {
				question.setText(consult.content);
				leftTriangel.setVisibility(View.GONE);
			}
			else {
				reply.setText(consult.content);
				rightTriangel.setVisibility(View.GONE);
			}
			
			// With no photo URL the placeholder depends on centerModel; for values other than 1
			// and 2, setImageResource is not called.
			if(!StringUtils.isEmpty(consult.memberPhotoUrl)) {
				headImage.setPhoto(consult.memberPhotoUrl);
			}
			else {
				if(centerModel == 1) {
					headImage.setImageResource(R.drawable.settings_aixin_no_picture);
				}
				else if(centerModel == 2) {
					headImage.setImageResource(R.drawable.settings_athena_no_picture);
				}
			}
			
			if(centerModel == 1) {
				vipImage.setImageResource(R.drawable.consultation_aixing_user_image);
			}
			else if(centerModel == 2) {
				vipImage.setImageResource(R.drawable.consultation_athena_user_image);
			}
			
			// Each message is appended at wrap-content size and stacks vertically because of the
			// orientation set above.
			child.message_child.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		return convertView;
	}

	
	class Child {
		TextView message_group_time;
		LinearLayout message_child;	
	}	


}
