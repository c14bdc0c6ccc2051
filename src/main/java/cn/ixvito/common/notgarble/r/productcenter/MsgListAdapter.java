/*
 * Adapter that shows left messages, one row per MessageLeaveList: author name, date, message text
 * and reply. getView inflates a row or reuses a recycled one, with its five views cached in a
 * Holder. setData then fills those views from the entry at that position in the base adapter's
 * mList. The reply area is hidden whenever the entry has no reply text.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.MessageLeaveList;

import java.util.List;

public class MsgListAdapter extends MyBaseAdapter<MessageLeaveList> {

	public MsgListAdapter(List<MessageLeaveList> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.fragment_productcenter_leavemsglist, null);
			holder.tv_productcenter_leavemsgname = (TextView) convertView.findViewById(R.id.tv_productcenter_leavemsgname);
			holder.tv_productcenter_leavemsgdate = (TextView) convertView.findViewById(R.id.tv_productcenter_leavemsgdate);
			holder.tv_productcenter_leavemsgtitle = (TextView) convertView.findViewById(R.id.tv_productcenter_leavemsgtitle);
			holder.tv_productcenter_leavemsgcontent = (TextView) convertView.findViewById(R.id.tv_productcenter_leavemsgcontent);
			holder.ll_replycontent = (LinearLayout) convertView.findViewById(R.id.ll_replycontent);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		setData(position, holder);

		return convertView;
	}

	private void setData(int position, Holder holder) {
		// A null entry skips every update, so a recycled row keeps the text and visibility it
		// showed before.
		MessageLeaveList bean = mList.get(position);
		if (bean != null) {
			holder.tv_productcenter_leavemsgname.setText(bean.createByName);
			holder.tv_productcenter_leavemsgdate.setText(bean.createDate);
			// The message content goes into the view named title, and replyContent goes into the
			// view named content.
			holder.tv_productcenter_leavemsgtitle.setText(bean.content);
			holder.tv_productcenter_leavemsgcontent.setText(bean.replyContent);
			// TextUtils.isEmpty treats both null and "" as no reply, so the reply area is hidden
			// in both cases.
			if (TextUtils.isEmpty(bean.replyContent)) {
				holder.ll_replycontent.setVisibility(View.GONE);
			} else {
				// recycled rows may have been hidden before
				holder.ll_replycontent.setVisibility(View.VISIBLE);
			}
		}
	}

}
