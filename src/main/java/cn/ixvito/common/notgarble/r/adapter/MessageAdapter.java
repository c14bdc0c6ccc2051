/*
 * Shows consultation messages grouped under label strings in an expandable list. groupList holds
 * one header string per group, and childList holds that group's Consult messages at the same
 * index. getGroupView renders a header with its dashes turned into dots. getChildView inflates a
 * row that holds both a "me" bubble and a service bubble, and shows only one of them, based on the
 * message type. The two lists must keep the same length, because the counts and lookups for a
 * group index read them side by side.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.Consult;
import cn.ixvito.common.notgarble.unr.bean.User;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

/**
 * @Description: 消息适配器
 */
public class MessageAdapter extends BaseExpandableListAdapter {
	private List<String> groupList;
	private List<List<Consult>> childList;
	private LayoutInflater inflater;
	private Context context;
	private Resources mResources;
	private User user;
	
	public MessageAdapter(Context context, List<String> groupList, List<List<Consult>> childList, User user) {
		this.context = context;
		this.mResources = this.context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.groupList = groupList;
		this.childList = childList;
		this.user = user;
	}
	
	/**
	 * Splits on dashes and joins the second and third parts, each followed by a suffix string
	 * resource, so "a-b-c" yields b, suffix, c, suffix. Input with fewer than three parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String formeTime(String time) {
		String[] split = time.split("-");
		String monthS = split[1];
		String dayS = split[2];
		return monthS + context.getString(2131165581) + dayS + context.getString(2131165582);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within the group, so they repeat across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Child holder = null;
		
		Consult consult = childList.get(groupPosition).get(childPosition);

		if (convertView == null){
			holder = new Child();
			convertView = inflater.inflate(2130903252, null);
			
			holder.meView = convertView.findViewById(R.id.message_me_view);
			holder.kefuView = convertView.findViewById(R.id.message_kefu_mesage_view);
			holder.message_me = (TextView) convertView.findViewById(R.id.message_me);
			holder.message_service = (TextView) convertView.findViewById(R.id.message_service);
			holder.message_child_name_kefu = (BImageView) convertView.findViewById(R.id.message_child_name_kefu);
			holder.kefu = (TextView) convertView.findViewById(R.id.message_kefu_name);
			
			convertView.setTag(holder);
		} else {
			holder = (Child) convertView.getTag();
		}
		
		// Only version 2 writes the sender's name for service messages; version 1 and every other
		// value leave the name view untouched.
		if (ServiceApplication.getInstance().serviceVersion == 1) {
			if (consult.type == 1) {
			}
			
		} else if (ServiceApplication.getInstance().serviceVersion == 2) {
			if (consult.type == 1) {
				holder.kefu.setText(consult.name);
			}
		}
		
		// Type 1 is drawn as a service message and any other type as the user's own, so exactly
		// one of the two bubbles is visible.
		if (consult.type != 1) {   //自己
			holder.meView.setVisibility(View.VISIBLE);
			holder.kefuView.setVisibility(View.GONE);
		} else {
			holder.kefuView.setVisibility(View.VISIBLE);
			holder.meView.setVisibility(View.GONE);
		}
		
		// Both bubbles get the content, so whichever one is visible shows it.
		holder.message_me.setText(consult.content);
		holder.message_service.setText(consult.content);
		
		// The avatar comes from the application's stored user url, or else is decoded from its
		// stored local path; if both are empty, the view keeps its current image.
		String photoUrl = ServiceApplication.getInstance().getUserUrl();
		String photoPath = ServiceApplication.getInstance().getUserPath();
		
		if(StringUtils.isNotEmpty(photoUrl)){
			holder.message_child_name_kefu.setURL(photoUrl);
		}else if(StringUtils.isNotEmpty(photoPath)){
			Bitmap localBitmap = BitmapFactory.decodeFile(photoPath);
			holder.message_child_name_kefu.setImageBitmap(localBitmap);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads childList at the group index, so childList needs an entry for every group in
		// groupList.
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Group holder = null;
		if (null == convertView) {
			holder = new Group();
			convertView = inflater.inflate(2130903254, null);
			holder.time = (TextView) convertView.findViewById(R.id.message_name);
			convertView.setTag(holder);
		} else {
			holder = (Group) convertView.getTag();
		}

		// Every dash becomes a dot, so "a-b-c" shows as "a.b.c".
		holder.time.setText(groupList.get(groupPosition).replace("-", "."));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
