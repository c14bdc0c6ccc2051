/*
 * Adapter that draws the home icons as a zigzag list: each row has an icon group on the left and
 * one on the right, and only one side is shown, alternating with the parity of the position.
 * getCount reports one row more than the data. Each row's label is the title of the previous item,
 * placed opposite the icon, so the extra last row carries only the last item's label. Rows are
 * recycled through ViewHolder, so setData resets the visibility of every part on each call. Taps
 * on the shown side go through sendToActivity to the Handler given by the activity, with the row
 * position as the message code.
 */
package cn.ixvito.common.notgarble.r.home.model_21;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

public class HomeListAdapter21 extends MyBaseAdapter<BaseHomeBean> {
	/**
	 * Set only by the three-argument constructor; sendToActivity uses it, so click handling relies
	 * on an adapter built with that constructor.
	 */
	private Handler handler;

	public HomeListAdapter21(List<BaseHomeBean> mList, Context context) {
		super(mList, context);

	}
	
	public HomeListAdapter21(List<BaseHomeBean> mList, Context context,Handler handler) {
		super(mList, context);
		this.handler = handler;

	}


	/**
	 * Five items give 6 rows: row 0 shows drawable m_icon1 on the right and no label; row 1 shows
	 * m_icon2 on the left and item 0's title on the right; row 2 shows m_icon3 on the right and
	 * item 1's title on the left; row 5 shows no icon and item 4's title on the right.
	 */
	private void setData(ViewHolder mViewHolder, final int position){
		
		
		
		// Row 0 has no previous item, so both labels are hidden and firstLienLayout is shown in
		// their place.
		if (position == 0) {
			setLeftVisivility(mViewHolder, View.INVISIBLE);
			setRightVisivility(mViewHolder, View.VISIBLE);
			mViewHolder.leftTV.setVisibility(View.GONE);
			mViewHolder.rightTV.setVisibility(View.GONE);
			mViewHolder.firstLienLayout.setVisibility(View.VISIBLE);
			mViewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendToActivity(position);
				}
			});
			// A recycled row can still carry a listener on the other side, and setOnClickListener
			// makes a view clickable, so the hidden side is turned off explicitly.
			mViewHolder.leftLayout.setClickable(false);
		}else if ((position % 2) == 0) {
			setLeftVisivility(mViewHolder, View.INVISIBLE);
			setRightVisivility(mViewHolder, View.VISIBLE);
			mViewHolder.leftTV.setVisibility(View.VISIBLE);
			mViewHolder.rightTV.setVisibility(View.GONE);
			mViewHolder.firstLienLayout.setVisibility(View.GONE);
			mViewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendToActivity(position);
				}
			});
			mViewHolder.leftLayout.setClickable(false);
		}else if ((position % 2) != 0) {

			setLeftVisivility(mViewHolder, View.VISIBLE);
			setRightVisivility(mViewHolder, View.INVISIBLE);
			mViewHolder.leftTV.setVisibility(View.GONE);
			mViewHolder.rightTV.setVisibility(View.VISIBLE);
			mViewHolder.firstLienLayout.setVisibility(View.GONE);
			mViewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendToActivity(position);
				}
			});
			mViewHolder.rightLayout.setClickable(false);
		}

		
		// This is the extra row added by getCount. Its parity picks which label shows, the text is
		// the last item's raw title (not passed through getProcessTitleText), and both icon groups
		// are hidden.
		if (position == mList.size()) {
			if ((position % 2) == 0) {
				mViewHolder.leftTV.setVisibility(View.VISIBLE);
				mViewHolder.rightTV.setVisibility(View.GONE);
				mViewHolder.leftTV.setText(mList.get(position-1).title);
			}else 
			{
				mViewHolder.rightTV.setVisibility(View.VISIBLE);
				mViewHolder.leftTV.setVisibility(View.GONE);
				mViewHolder.rightTV.setText(mList.get(position-1).title);
			}

			setLeftVisivility(mViewHolder, View.INVISIBLE);
			setRightVisivility(mViewHolder, View.INVISIBLE);
			mViewHolder.firstLienLayout.setVisibility(View.GONE);
		}

		// Only data rows reach here, so mList.get(position) is in range.
		if (position != mList.size()) {
			BaseHomeBean homebean = mList.get(position);
			// Drawables are looked up by name with a 1-based suffix, so row 0 uses m_icon1;
			// getIdentifier returns 0 when no drawable has that name.
			int id = getResourceId("m_icon" + (position+1));
			mViewHolder.leftIconImage.setImageResource(id);
			mViewHolder.rightIconImage.setImageResource(id);
			((GradientDrawable)mViewHolder.leftRoundLL.getBackground())
			.setColor(Color.parseColor(homebean.bgcolor));
			((GradientDrawable)mViewHolder.rightRoundLL.getBackground())
			.setColor(Color.parseColor(homebean.bgcolor));
			// The label is the previous item's title, processed by the activity; the cast requires
			// the context to be a HomeActivity_21.
			if ((position > 0) &&(position < (mList.size())) ) {
				String text = ((HomeActivity_21)context).getProcessTitleText(mList.get(position-1).title);
				mViewHolder.leftTV.setText(text);
				mViewHolder.rightTV.setText(text);
			}
		}
	}

	private void setLeftVisivility(ViewHolder mViewHolder,int visivility){
		mViewHolder.leftRoundLL.setVisibility(visivility);
		mViewHolder.leftLine.setVisibility(visivility);
	}
	
	private void setRightVisivility(ViewHolder mViewHolder,int visivility){
		mViewHolder.rightRoundLL.setVisibility(visivility);
		mViewHolder.rightLine.setVisibility(visivility);
	}
	
	@Override
	public int getCount() {
		// The extra row is added only when there is data, so an empty list stays at 0 rows; a lone
		// extra row at position 0 would call mList.get(-1).
		return super.getCount() != 0 ? (super.getCount() +1) : super.getCount();
	}

	public int getResourceId(String id){
		Resources resource = context.getResources();
		return resource.getIdentifier(id, "drawable", context.getPackageName());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder  mViewHolder;

		// On the first use of a row view, its children are inflated and cached in a ViewHolder
		// stored on the tag; reused views read them back without calling findViewById.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_layout21, null);

			mViewHolder.firstLienLayout = convertView.findViewById(R.id.left_layout1);
			mViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.llLayout);
			mViewHolder.leftLayout = convertView.findViewById(R.id.left);
			mViewHolder.leftRoundLL = (LinearLayout) convertView.findViewById(R.id.leftRoundLL);
			mViewHolder.leftIconImage = (ImageView) convertView.findViewById(R.id.leftIconImage);
			mViewHolder.leftLine = convertView.findViewById(R.id.leftLine);
			mViewHolder.leftTV = (TextView) convertView.findViewById(R.id.leftTV);

			mViewHolder.rightLayout = convertView.findViewById(R.id.right);
			mViewHolder.rightRoundLL = (LinearLayout) convertView.findViewById(R.id.rightRoundLL);
			mViewHolder.rightIconImage = (ImageView) convertView.findViewById(R.id.rightIconImage);
			mViewHolder.rightLine = convertView.findViewById(R.id.rightLine);
			mViewHolder.rightTV = (TextView) convertView.findViewById(R.id.rightTV);

			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		setData(mViewHolder,position);

		return convertView;

	}
	/**
	 * Child views of one list row, kept in that row's tag.
	 */
	static class ViewHolder{
		LinearLayout linearLayout;

		View leftLayout,leftLine;
		LinearLayout leftRoundLL;
		ImageView leftIconImage;
		TextView leftTV;

		View rightLayout,rightLine;
		LinearLayout rightRoundLL;
		ImageView rightIconImage;
		TextView rightTV;

		View firstLienLayout;

	}

	//发送消息通知activity
	protected void sendToActivity(int position){
		// Message.obtain takes a pooled message. Its what field carries the row position, which
		// the activity's handler passes to satrtAct.
		Message message = Message.obtain();
		message.what = position;
		handler.sendMessage(message);
	}

}
