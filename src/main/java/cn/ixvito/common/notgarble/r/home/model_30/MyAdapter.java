/*
 * Binds a two-column home grid in which each call to getView fills one row from the BaseHomeBean
 * at that position, using its colours, title and "show"/"hide" display flags. Even positions put
 * the entry in the left cell and a user-defined icon in the right cell, and odd positions swap the
 * two cells. When hasMore is set, position mMaxCount - 1 instead returns a separately inflated
 * view whose tap sends message 3 to the shared handler. Taps on an entry cell resolve a class name
 * from the entry title through modelBiz and start that activity. Taps on a user-defined cell go
 * through onclick, which copies a UserDefined into a HomeIcon and hands it to
 * startActivityByHomeIcon.
 */
package cn.ixvito.common.notgarble.r.home.model_30;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.biz.ModelBiz;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.UserDefined;

import java.util.List;

import net.tsz.afinal.log.Logger;

public class MyAdapter extends BaseAdapter {

	/**
	 * Position mMaxCount - 1 is never bound as a normal grid row; getView gives it the "more" view
	 * when hasMore is true.
	 */
	private int mMaxCount;
	private List<BaseHomeBean> mlist;
	private Context mContext;
	private boolean hasMore;
	Handler handler;
	private ModelBiz modelBiz;
	/**
	 * Indexed directly by the row position in onclick, so entry i here belongs to row i, and the
	 * list may be shorter than mlist.
	 */
	private List<UserDefined> userDefineds;

	public MyAdapter(Context context, List<BaseHomeBean> list, boolean hasMore,
			int max, List<UserDefined> userDefineds, ModelBiz modelBiz,
			Handler handler) {
		this.hasMore = hasMore;
		this.mContext = context;
		this.mlist = list;
		this.mMaxCount = max;
		this.userDefineds = userDefineds;
		this.handler = handler;
		this.modelBiz = modelBiz;
	}

	/**
	 * Launches only when the position is in range and both layout and code are set, otherwise the
	 * tap does nothing. For example, with two user-defined entries a tap on row 4 starts nothing.
	 */
	final void onclick(int position) {

		HomeIcon homeIcon = new HomeIcon();
		if (userDefineds.size() > position
				&& userDefineds.get(position).layout != null
				&& userDefineds.get(position).code != null) {
			homeIcon.title = userDefineds.get(position).title;
			homeIcon.layout = userDefineds.get(position).layout;
			homeIcon.param = userDefineds.get(position).param;
			homeIcon.code = userDefineds.get(position).code;
			Logger.d("devtag", "----->homeicon title " + homeIcon.title);
			startActivityByHomeIcon(homeIcon);
		}

	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getResId(int position) {
		// Drawable names are 1-based, so position 0 looks up "m_icon1". getIdentifier returns 0
		// when no drawable has that name.
		String str = "m_icon" + (position + 1);
		int resId = mContext.getResources().getIdentifier(str, "drawable",
				mContext.getPackageName());
		return resId;
	}

	// 自定义的icon
	public int getResIdForUserDefined(int position) {
		// Same 1-based naming as getResId: position 2 looks up "user_defined3".
		String str = "user_defined" + (position + 1);
		int resId = mContext.getResources().getIdentifier(str, "drawable",
				mContext.getPackageName());
		return resId;
	}

	/**
	 * Background drawables follow the same scheme: position 0 looks up "m_bg1".
	 */
	public int getResIdForbg(int position) {
		String str = "m_bg" + (position + 1);
		int resId = mContext.getResources().getIdentifier(str, "drawable",
				mContext.getPackageName());
		return resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// A recycled view is reused only if it carries a Holder tag; otherwise the row layout is
		// inflated and its child views are cached in a new Holder.
		if (convertView == null || convertView.getTag() == null) {

			convertView = View.inflate(mContext, R.layout.home_30_item, null);
			holder = new Holder();
			holder.home_30_leftiv = (ImageView) convertView
					.findViewById(R.id.home_30_left_iv);
			holder.home_30_lefttv = (TextView) convertView
					.findViewById(R.id.home_30_left_tv);
			holder.home_30_leftll = (LinearLayout) convertView
					.findViewById(R.id.home_30_left_ll);
			holder.home_30_leftllcontainer = (LinearLayout) convertView
					.findViewById(R.id.home_30_left_ll_container);

			holder.home_30_rightiv = (ImageView) convertView
					.findViewById(R.id.home_30_right_iv);
			holder.home_30_righttv = (TextView) convertView
					.findViewById(R.id.home_30_right_tv);
			holder.home_30_rightll = (LinearLayout) convertView
					.findViewById(R.id.home_30_right_ll);
			holder.home_30_rightllcontainer = (LinearLayout) convertView
					.findViewById(R.id.home_30_right_ll_container);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every row is forced to the shared item height, whether it was just inflated or recycled.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, HomeActivity_30.ItemHeight));
		// The "more" layout is inflated on every call but is returned only for the last position
		// with hasMore set.
		View view = View.inflate(mContext, R.layout.home_30_userdefined_item,
				null);
		view.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, HomeActivity_30.ItemHeight));
		ImageView iv = (ImageView) view
				.findViewById(R.id.home_30_userdefinedt_iv);
		TextView tv = (TextView) view.findViewById(R.id.home_30_userdefined_tv);
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels, so this is a 5px gap above the text.
		tvlp.topMargin = 5;
		tvlp.gravity = Gravity.CENTER;
		tv.setLayoutParams(tvlp);
		LinearLayout userdefined_bk_ll = (LinearLayout) view
				.findViewById(R.id.home_30_userdefined_bk_ll);
		userdefined_bk_ll.setBackgroundResource(getResIdForbg(position));
		LinearLayout userdefined_ll = (LinearLayout) view
				.findViewById(R.id.home_30_userdefined_ll);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = 12;
		lp.gravity = Gravity.CENTER;
		holder.home_30_leftiv.setLayoutParams(lp);
		holder.home_30_righttv.setLayoutParams(lp);
		// A recycled row may still carry GONE from an earlier binding, so all four views are made
		// visible before the flags are applied again.
		holder.home_30_leftiv.setVisibility(View.VISIBLE);
		holder.home_30_lefttv.setVisibility(View.VISIBLE);
		holder.home_30_rightiv.setVisibility(View.VISIBLE);
		holder.home_30_righttv.setVisibility(View.VISIBLE);

		// With mMaxCount 5, positions 0 and 2 take this left-cell branch, positions 1 and 3 take
		// the right-cell branch, and position 4 is the "more" slot.
		if (position != (mMaxCount - 1) && position % 2 == 0) {

			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
			// as a null or an unknown colour name, so bgcolor must be something like "#RRGGBB".
			holder.home_30_leftll.setBackgroundColor(Color.parseColor(mlist
					.get(position).bgcolor));
			holder.home_30_leftllcontainer
					.setBackgroundResource(getResIdForbg(position));
			// 设置自定义图标
			holder.home_30_rightll
					.setBackgroundResource(getResIdForUserDefined(position));
			holder.home_30_leftllcontainer
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							try {
								String title = mlist.get(position).title;
								if (title != null) {

									// Class.forName resolves the name returned for this title. A
									// ClassNotFoundException is caught and printed, and no
									// activity starts.
									Intent intent = new Intent(mContext,
											Class.forName(modelBiz
													.getHomePageClass(title)));
									mContext.startActivity(intent);
								}
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}

						}
					});
			holder.home_30_rightll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The row position is passed as the userDefineds index, so a tap on row 2
						// uses userDefineds entry 2.
						onclick(position);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// The two flags pick which of the icon and the title stay visible. Each branch hides
			// the other view with GONE so it takes no space.
			if (mlist.get(position).micondisplay.equals("show")
					&& mlist.get(position).fontdisplay.equals("show")) {

				holder.home_30_leftiv.setImageResource(getResId(position));

				String title = mlist.get(position).title;
				// Titles of 8 or more characters wrap after the eighth: "ABCDEFGHIJ" becomes
				// "ABCDEFGH\nIJ". A title of exactly 8 characters gains a trailing empty line.
				if (title.length() >= 8) {
					String str1, str2;
					str1 = title.substring(0, 8) + "\n";
					str2 = title.substring(8);
					holder.home_30_lefttv.setText(str1 + str2);
				} else {
					holder.home_30_lefttv.setText(title);
				}

				holder.home_30_lefttv.setTextColor(Color
						.parseColor(mlist.get(position).fontcolor));

			} else if (mlist.get(position).micondisplay.equals("show")
					&& mlist.get(position).fontdisplay.equals("hide")) {
				holder.home_30_lefttv.setVisibility(View.GONE);
				holder.home_30_leftiv.setImageResource(getResId(position));
			} else if (mlist.get(position).micondisplay.equals("hide")
					&& mlist.get(position).fontdisplay.equals("show")) {
				holder.home_30_leftiv.setVisibility(View.GONE);
				String title = mlist.get(position).title;
				if (title.length() >= 8) {
					String str1, str2;
					str1 = title.substring(0, 8) + "\n";
					str2 = title.substring(8);
					holder.home_30_lefttv.setText(str1 + str2);
				} else {
					holder.home_30_lefttv.setText(title);
				}

				holder.home_30_lefttv.setTextColor(Color
						.parseColor(mlist.get(position).fontcolor));
			} else if (mlist.get(position).micondisplay.equals("hide")
					&& mlist.get(position).micondisplay.equals("hide")) {
				holder.home_30_leftiv.setVisibility(View.GONE);
				holder.home_30_lefttv.setVisibility(View.GONE);
			}

		} else if (position != (mMaxCount - 1) && position % 2 != 0) {

			// Mirror of the even branch: the entry goes to the right cell and the user-defined
			// icon to the left cell.
			holder.home_30_rightll.setBackgroundColor(Color.parseColor(mlist
					.get(position).bgcolor));
			holder.home_30_rightll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String title = mlist.get(position).title;
						if (title != null) {

							Intent intent = new Intent(mContext,
									Class.forName(modelBiz
											.getHomePageClass(title)));
							mContext.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// 设置自定义图标
			holder.home_30_leftll
					.setBackgroundResource(getResIdForUserDefined(position));
			holder.home_30_leftll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						onclick(position);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			holder.home_30_rightllcontainer
					.setBackgroundResource(getResIdForbg(position));

			if (mlist.get(position).micondisplay.equals("show")
					&& mlist.get(position).fontdisplay.equals("show")) {
				holder.home_30_rightiv.setImageResource(getResId(position));
				String title = mlist.get(position).title;
				if (title.length() >= 8) {
					String str1, str2;
					str1 = title.substring(0, 8) + "\n";
					str2 = title.substring(8);
					holder.home_30_righttv.setText(str1 + str2);
				} else {
					holder.home_30_righttv.setText(title);
				}

				holder.home_30_righttv.setTextColor(Color
						.parseColor(mlist.get(position).fontcolor));
			} else if (mlist.get(position).micondisplay.equals("show")
					&& mlist.get(position).fontdisplay.equals("hide")) {
				holder.home_30_rightiv.setImageResource(getResId(position));
				holder.home_30_righttv.setVisibility(View.GONE);
			} else if (mlist.get(position).micondisplay.equals("hide")
					&& mlist.get(position).fontdisplay.equals("show")) {
				holder.home_30_rightiv.setVisibility(View.GONE);
				String title = mlist.get(position).title;
				if (title.length() >= 8) {
					String str1, str2;
					str1 = title.substring(0, 8) + "\n";
					str2 = title.substring(8);
					holder.home_30_righttv.setText(str1 + str2);
				} else {
					holder.home_30_righttv.setText(title);
				}
				holder.home_30_righttv.setTextColor(Color
						.parseColor(mlist.get(position).fontcolor));

			} else if (mlist.get(position).micondisplay.equals("hide")
					&& mlist.get(position).micondisplay.equals("hide")) {
				holder.home_30_righttv.setVisibility(View.GONE);
				holder.home_30_rightiv.setVisibility(View.GONE);
			}

		} else if (hasMore && (mMaxCount - 1) == position) {

			LinearLayout out_more = (LinearLayout) convertView
					.findViewById(R.id.home_30_out_more);
			out_more.setVisibility(View.GONE);

			// The "more" view takes its colour, icon and text from the last entry of mlist.
			userdefined_ll.setBackgroundColor(Color.parseColor(mlist.get(
					position).bgcolor));

			userdefined_ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// What message 3 triggers is decided by whoever created the handler.
					handler.sendEmptyMessage(3);
				}
			});

			if (mlist.get(position).micondisplay.equals("show")
					&& mlist.get(position).fontdisplay.equals("show")) {
				// 显示图标
				iv.setBackgroundResource(getResId(position));
				// Unlike the grid cells, this title is set without the 8-character wrap.
				tv.setText(mlist.get(position).title);
				tv.setTextColor(Color.parseColor(mlist.get(position).fontcolor));
			} else if (mlist.get(position).micondisplay.equals("show")
					&& mlist.get(position).fontdisplay.equals("hide")) {
				iv.setBackgroundResource(getResId(position));
				tv.setVisibility(View.GONE);

			} else if (mlist.get(position).micondisplay.equals("hide")
					&& mlist.get(position).fontdisplay.equals("show")) {
				tv.setText(mlist.get(position).title);
				tv.setTextColor(Color.parseColor(mlist.get(position).fontcolor));
				iv.setVisibility(View.GONE);

			} else if (mlist.get(position).micondisplay.equals("hide")
					&& mlist.get(position).micondisplay.equals("hide")) {
				iv.setVisibility(View.GONE);
				tv.setVisibility(View.GONE);
			}
			// The separate "more" view is returned in place of convertView, so the cached row
			// layout is not used for this position.
			return view;
		} else {
			return null;
		}

		// Only the even and odd grid branches reach this line.
		return convertView;
	}

	/**
	 * 根据目标Activity的HomeIcon信息启动Activity
	 * 
	 * @param homeIcon
	 */
	protected void startActivityByHomeIcon(HomeIcon homeIcon) {
		// The overload taking a HomeIcon picks the target class, and the icon travels under the
		// "homeIcon" extra for that activity to read.
		Intent intent = new Intent(mContext, modelBiz.getHomePageClass(homeIcon));
		intent.putExtra("homeIcon", homeIcon);
		mContext.startActivity(intent);
	}

}
