/*
 * Fills a list whose first row is a header showing a consult count; every other row shows one
 * WaiReplyBean with its content, date, name and avatar. Positions are shifted throughout: getCount
 * adds the header row, getView and getItem read item position - 1, and remove subtracts two.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.WaiReplyBean;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class WaitForReplyAdapter extends MyBaseAdapter<WaiReplyBean> {

	private String consultCount;
	private Typeface typeface;
	private int centerModel;

	public WaitForReplyAdapter(List<WaiReplyBean> list, Context context,String consultCount,Typeface typeface) {
		super(list, context);
		this.consultCount = consultCount;
		this.typeface = typeface;
		centerModel = ServiceApplication.getInstance().getCenterModel();
		
	}

	public void setConsultCount(String consultCount){

		// The count is only stored here; the header shows the new count the next time row 0 is
		// drawn, for example after notifyDataSetChanged.
		this.consultCount = consultCount;		
		
	}
	
	@Override
	public int getCount() {
		return mList.size() + 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// The header row cannot be clicked or selected.
		if (position == 0)
			return false;
		return true;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if (position == 0) {
			view = View.inflate(context, R.layout.key_service_first_item, null);
			TextView consultCountTextView = (TextView) view.findViewById(R.id.rand);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.key_service_first_item_height)));
			// Every NUM in the string resource is replaced with the count, and the result is read
			// as HTML; a null count is shown as the text null.
			consultCountTextView.setText(Html.fromHtml(StringUtils.replaceEach(context.getResources().getString(R.string.rand), new String[] { "NUM" }, new String[] { consultCount + "" })));
			return view;
		}
		WaiReplyBean waiReplyItem = mList.get(position - 1);
		Holder holder = new Holder();
		view = View.inflate(context, R.layout.wait_for_reply_item, null);
		holder.content = (TextView) view.findViewById(R.id.text_wfr);
		holder.content.setTypeface(typeface);
		holder.creatTime = (TextView) view.findViewById(R.id.creat_time);
		holder.useName = (TextView) view.findViewById(R.id.user_name);
		holder.useImage = (BImageView) view.findViewById(R.id.userImage);
		holder.im = view.findViewById(R.id.im);
		view.setTag(holder);
		// Only the part before the first space is kept, with dashes turned into dots, so a
		// createDate of Y-M-D h:m shows as Y.M.D.
		String[] times = waiReplyItem.createDate.split(" ");
		holder.content.setText(waiReplyItem.content);
		holder.creatTime.setText(times[0].replace("-", "."));
		holder.useName.setText(waiReplyItem.name);
		if (!TextUtils.isEmpty(waiReplyItem.memberPhotoUrl)) {
			holder.useImage.setPhoto(waiReplyItem.memberPhotoUrl);
		} else if (centerModel == 1) {
			holder.useImage.setImageResource(R.drawable.user_image_red);
		} else if (centerModel == 2) {
			holder.useImage.setImageResource(R.drawable.user_image);
		}
		// position equals the list size only on the last item row, whose im view is hidden.
		if (position == mList.size()) {
			holder.im.setVisibility(View.GONE);
		}
		return view;
	}

	/** Row 0 is the count header; row n shows item n - 1. */
	@Override
	public WaiReplyBean getItem(int position) {
		return position == 0 ? null : mList.get(position - 1);
	}

	/**
	 * Removes the item shown at listPosition, a position of the list this adapter fills: the list's
	 * pull header and the count header come before the items.
	 */
	public void remove(int listPosition) {
		// A listPosition of 2 removes mList index 0, the first item.
		mList.remove(listPosition - 2);
		notifyDataSetChanged();
	}
}
