/*
 * Builds each square cell of the home grid from a BaseHomeBean: a background colour, a drawable
 * background and icon chosen by resource name from the position, and a title wrapped after six
 * characters. Every call inflates a new cell rather than reusing convertView. The cell is sized to
 * a third of the parent's width in both directions. The size passed in decides whether cell 8 uses
 * the special "12" drawables.
 */
package cn.ixvito.common.notgarble.r.home.model_36;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

public class Home36GridAdapter extends MyBaseAdapter<BaseHomeBean> {

	private List<BaseHomeBean> mList;

	private Context mContext;

	/**
	 * Compared against 12 in getView. Above 12, position 8 takes the m_bg12/m_icon12 drawables.
	 */
	private int mSize;

	/**
	 * Looks up the drawable "m_icon" + (position + 2). Position 0 gives "m_icon2", and position 3
	 * gives "m_icon5". getIdentifier returns 0 when no drawable has that name.
	 */
	public int getResId(int position) {
		int resId = 0;
		int param = position + 1;
		param++;
		String resIdName = "m_icon" + param;
		resId = mContext.getResources().getIdentifier(resIdName, "drawable",
				mContext.getPackageName());
		return resId;
	}

	public Home36GridAdapter(List<BaseHomeBean> list, int size, Context context) {
		super(list, context);
		this.mContext = context;
		this.mList = list;
		this.mSize = size;
	}

	/**
	 * Same naming scheme as getResId, but with the "m_bg" prefix. Position 0 gives "m_bg2".
	 */
	public int getResIdForLinearLayout(int position) {
		int resId = 0;
		int param = position + 1;
		param++;
		String resIdName = "m_bg" + param;
		resId = mContext.getResources().getIdentifier(resIdName, "drawable",
				mContext.getPackageName());
		return resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(mContext, 2130903195,
				null);
		// Width and height are both parent width / 3, which makes the cell square. A parent that
		// has not been laid out yet has width 0.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				parent.getWidth() / 3, parent.getWidth() / 3));
		LinearLayout bgColor = (LinearLayout) convertView
				.findViewById(2131100606);
		LinearLayout bg = (LinearLayout) convertView
				.findViewById(2131100607);
		ImageView icon = (ImageView) convertView
				.findViewById(2131100608);
		TextView title = (TextView) convertView
				.findViewById(2131100609);
		BaseHomeBean homepage = mList.get(position);
		if (homepage != null) {
			// Color.parseColor throws IllegalArgumentException if bgcolor is not a colour string
			// it recognises.
			bgColor.setBackgroundColor(Color.parseColor(homepage.bgcolor));
			if (mSize > 12) {
				// Position 8 in a grid with more than 12 entries would otherwise map to
				// m_bg10/m_icon10. Here it uses the *12 drawables instead.
				if (position == 8) {
					bg.setBackgroundResource(mContext.getResources()
							.getIdentifier("m_bg12", "drawable",
									mContext.getPackageName()));
					icon.setImageResource(mContext.getResources()
							.getIdentifier("m_icon12", "drawable",
									mContext.getPackageName()));
				} else {
					bg.setBackgroundResource(getResIdForLinearLayout(position));
					icon.setImageResource(getResId(position));
				}
			} else {
				bg.setBackgroundResource(getResIdForLinearLayout(position));
				icon.setImageResource(getResId(position));
			}
			// Titles of 6 to 12 characters break after the sixth. Longer titles keep only their
			// first 12 characters, as two lines of six: a 14-character "ABCDEFGHIJKLMN" becomes
			// "ABCDEF\nGHIJKL". Shorter titles are left as they are.
			if (homepage.title.length() >= 6 && homepage.title.length() <= 12) {
				title.setText(homepage.title.substring(0, 6) + "\n"
						+ homepage.title.substring(6));
			} else if (homepage.title.length() > 12) {
				title.setText(homepage.title.substring(0, 6) + "\n"
						+ homepage.title.substring(6, 12));
			} else {
				title.setText(homepage.title);
			}
			title.setTextColor(Color.parseColor(homepage.fontcolor));
			// Only the exact string "hide" hides a part. When the icon is hidden, the title is
			// centred in the freed space.
			if ("hide".equals(homepage.fontdisplay)) {
				title.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.micondisplay)) {
				icon.setVisibility(View.GONE);
				title.setGravity(Gravity.CENTER);
			}
		}
		return convertView;
	}
}
