/*
 * Renders each SubAbout as a titled card whose body is a column of label/value rows, rebuilt on
 * every bind. getView recycles the outer row through ViewHolder. setData clears the body and adds
 * one view per AboutColumn from setItemData, which picks icons by the column's type string and
 * puts multi-number values on separate lines. Taps are not acted on here: they are posted as
 * Messages to the Handler given at construction, using HomeActivity's WHAT_ABOUT and
 * WHAT_PHONE_ABOUT codes.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.HomeActivity;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.AboutColumn;
import cn.ixvito.common.notgarble.unr.bean.SubAbout;

import java.util.List;

public class AboutListAdapter extends MyBaseAdapter<SubAbout> {
	Handler handler;

	public AboutListAdapter(List<SubAbout> list, Context context,Handler handler) {
		super(list, context);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_esixt_about, null);
			holder.titleTV = (TextView) convertView.findViewById(R.id.titile_tv);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void setData(ViewHolder holder, int position) {
		// A null entry returns without touching the holder, so a recycled row keeps its previous
		// title and body.
		SubAbout subAbout = mList.get(position);
		if (subAbout != null) {
			holder.titleTV.setText(subAbout.name);
			View view;
			// Clears the rows from the previous binding first; without this, a recycled card would
			// pile up rows.
			holder.contentLayout.removeAllViews();
			// columns must be non-null. Each column yields one view, even one that ends up hidden.
			for (int i = 0; i < subAbout.columns.size(); i++) {
				view = setItemData(position, subAbout, i);
				holder.contentLayout.addView(view);
			}
		}
	}

	private View setItemData(int  position,final SubAbout subAbout, int i) {
		@SuppressLint("NewApi")
		final AboutColumn col = subAbout.columns.get(i);
		View itemLayout = mInflater.inflate(R.layout.item_about, null);
		TextView labelTV = (TextView) itemLayout.findViewById(R.id.label_tv);
		TextView vlaueTV = (TextView) itemLayout.findViewById(R.id.value_tv);
		ImageView phoneIV = (ImageView) itemLayout.findViewById(R.id.phone_iv);
		ImageView iconIV = (ImageView) itemLayout.findViewById(R.id.icon_iv);
		View bottomLineView = itemLayout.findViewById(R.id.bottom_line_view);
		// The last column hides its divider line.
		if (i == subAbout.columns.size() - 1) {
			bottomLineView.setVisibility(View.GONE);
		}
		// An empty value hides the whole row (GONE) but still returns it, and no click listeners
		// are attached to it.
		if (TextUtils.isEmpty(col.value)) {
			itemLayout.setVisibility(View.GONE);
		} else {
			// The separate phone button appears only for type "phone".
			if (!"phone".equals(col.type)) {
				phoneIV.setVisibility(View.GONE);
			}

			labelTV.setText(col.label + "：");
			vlaueTV.setText(col.value);
			if ("website".equals(col.type)) {
				// Types with no icon use INVISIBLE, which keeps the icon's space so these rows
				// line up with rows that show one.
				iconIV.setVisibility(View.INVISIBLE);
			} else if ("email".equals(col.type)) {
				iconIV.setImageResource(R.drawable.mail_logo);
			} else if ("weixin".equals(col.type)) {
				iconIV.setVisibility(View.INVISIBLE);
			} else if ("tencentWb".equals(col.type)) {
				iconIV.setImageResource(R.drawable.weibo_icon2);
			} else if ("sinaWb".equals(col.type)) {
				iconIV.setImageResource(R.drawable.weibo_icon2);
			} else if ("tel".equals(col.type)) {
				iconIV.setImageResource(R.drawable.tel_icon2);
				// Comma-separated numbers go one per line and keep their commas: "111,222,333"
				// becomes "111,\n222,\n333". A single number is shown as it is.
				StringBuilder sb = new StringBuilder();
				String[] phones = col.value.split(",");
				if (phones.length == 1) {
					sb.append(phones[0]);
				} else {
					for (int j = 0; j < phones.length; j++) {
						if (j == phones.length - 1) {
							sb.append(phones[j]);
						} else {
							sb.append(phones[j] + ",\n");
						}
					}
				}
				vlaueTV.setText(sb.toString());
			} else if ("fax".equals(col.type)) {
				iconIV.setImageResource(R.drawable.tel_icon2);
				// Fax values are split the same way as "tel".
				StringBuilder sb = new StringBuilder();
				String[] phones = col.value.split(",");
				if (phones.length == 1) {
					sb.append(phones[0]);
				} else {
					for (int j = 0; j < phones.length; j++) {
						if (j == phones.length - 1) {
							sb.append(phones[j]);
						} else {
							sb.append(phones[j] + ",\n");
						}
					}
				}
				vlaueTV.setText(sb.toString());
			} else if ("phone".equals(col.type)) {
				// For "phone", the separate button gets the phone icon and the main icon gets the
				// mail icon.
				phoneIV.setImageResource(R.drawable.tel_icon2);
				iconIV.setImageResource(R.drawable.mail_logo);
				StringBuilder sb = new StringBuilder();
				String[] phones = col.value.split(",");
				if (phones.length == 1) {
					sb.append(phones[0]);
				} else {
					for (int j = 0; j < phones.length; j++) {
						if (j == phones.length - 1) {
							sb.append(phones[j]);
						} else {
							sb.append(phones[j] + ",\n");
						}
					}
				}
				vlaueTV.setText(sb.toString());
			} else if ("address".equals(col.type)) {
				iconIV.setImageResource(R.drawable.address_logo);
			} else {
				iconIV.setVisibility(View.INVISIBLE);
			}

			// A row tap sends WHAT_ABOUT with the column and the SubAbout's vcardFileName; the
			// handler must be non-null.
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.what = HomeActivity.WHAT_ABOUT;
					Bundle data = new Bundle();
					data.putSerializable("column",col);
					data.putString("vcardFileName",subAbout.vcardFileName);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			});
			// The phone button sends WHAT_PHONE_ABOUT with only the column.
			phoneIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.what = HomeActivity.WHAT_PHONE_ABOUT;
					Bundle data = new Bundle();
					data.putSerializable("column",col);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			});
		}

		return itemLayout;
	}

	/**
	 * Caches the title and body container of a recycled card; the column rows are not cached
	 * because they are rebuilt on each bind.
	 */
	private class ViewHolder {
		TextView titleTV;
		LinearLayout contentLayout;
	}
}
