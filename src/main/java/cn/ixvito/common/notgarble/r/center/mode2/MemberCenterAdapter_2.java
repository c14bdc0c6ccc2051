/*
 * Binds the member center's CenterIcon list to a grid in rows of three. The constructor pads the
 * list to a multiple of three with blank icons, and setData hides the image and title of any item
 * without a title, so padding cells show only the shared background. Items with a title get a
 * drawable chosen by code through ViewUtil.getImageBg, their title and a red point. updateRemind
 * sets each icon's isShowRed from a Remind and redraws, and getView reuses cells through a Holder
 * kept in the view tag.
 */
package cn.ixvito.common.notgarble.r.center.mode2;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.Remind;
import cn.ixvito.common.notgarble.unr.util.StringUtils;
import cn.ixvito.common.notgarble.unr.util.ViewUtil;

import java.util.List;

public class MemberCenterAdapter_2 extends MyBaseAdapter<CenterIcon>{
	public MemberCenterAdapter_2(List<CenterIcon> list, Context context) {
		super(list, context);
		// pad the list with empty icons so the last row of three is full
		if(mList!=null){
			// Example: 7 items give 3 - 7 % 3 = 2 blanks, for 9 in all; 6 items give 3 - 0 = 3,
			// which the check below treats as already full. An empty list also gives 3 and gets no
			// padding.
			int size = 3 - mList.size() % 3;
			if(size!=3){
				for (int i = 0; i < size; i++) {
					// Blanks are appended to mList itself, so the grid and the activity's item
					// clicks see them as ordinary positions.
					mList.add(new CenterIcon());
				}
			}
		}
	}
	
	private void setData(Holder mHolder, int position,View v) {
		CenterIcon mCenterIcon = mList.get(position);
		// Every cell gets the same background, padding cells included.
		v.setBackgroundResource(R.drawable.com_template3_btn_bg1);
		if (StringUtils.isEmpty(mCenterIcon.title)) {
			// INVISIBLE rather than GONE keeps the views' space, so a blank cell lays out like the
			// others.
			mHolder.image.setVisibility(View.INVISIBLE);
			mHolder.name.setVisibility(View.INVISIBLE);
		}else {
			mHolder.image.setVisibility(View.VISIBLE);
			mHolder.name.setVisibility(View.VISIBLE);
			// Default drawable name for codes not listed below; it differs from
			// com_center_btn_seat7, which the modulecenterbbs branch uses.
			String img = "center_template2_btn_seat7";
			if ("modulecentercollection".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat3";
			}else if ("modulecentermaterial".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat4";
			}else if ("modulecenteraccount".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat5";
			}else if ("modulecenterreplyconsult".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat6";
			}else if ("modulecenternotification".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat2";
			}else if ("modulecentercarreserve".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat1";
			}else if ("modulecenterbbs".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat7";
			}else if ("modulecenterktvapprove".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat8";
			}else if ("modulecarhelp".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat9";
			}else if ("modulemaintenancecarreserve".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat10";
			}else if ("moduledrivecarreserve".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat11";
			}else if ("modulecentershowtime".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat12";
			}else if ("modulecentermyform1".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat13";
			}else if ("modulecentermyform2".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat14";
			}else if ("modulecentermyform3".equals(mCenterIcon.code)) {
				img = "com_center_btn_seat15";
			}
			// getImageBg receives the chosen name and the same name with _black appended, for
			// example com_center_btn_seat3 and com_center_btn_seat3_black.
			Drawable drawable = ViewUtil.getImageBg(img, img+"_black");
			mHolder.image.setImageDrawable(drawable);
			mHolder.name.setText(mCenterIcon.title);
		}
		// Set on every bind, blank cells included, so a recycled cell does not keep an earlier
		// item's red point.
		if (mCenterIcon.isShowRed) {
			mHolder.remindRL.setVisibility(View.VISIBLE);
		}else {
			mHolder.remindRL.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		View v;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mInflater.inflate(R.layout.member_center_item_2,null);
			mHolder.image = (ImageView) convertView.findViewById(R.id.member_center_item_img);
			mHolder.name = (TextView) convertView.findViewById(R.id.member_center_item_name);
			mHolder.remindRL = convertView.findViewById(R.id.member_center_item_red_point);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		v = convertView;
		setData(mHolder, position,v);
		return convertView;
	}

	/**
	 * Unlike the first adapter's Holder, there is no bg field, because the background is set on
	 * the cell view itself.
	 */
	public class Holder{
		public ImageView image;
		public TextView name;
		public View remindRL;
	}

	public void updateRemind(Remind mRemind) {
		for (int i = 0; i < mList.size(); i++) {
			CenterIcon mCenterIcon = mList.get(i);
			String red = "";
			if ("modulecarhelp".equals(mCenterIcon.code)) {
				red = mRemind.modulecarhelp;
			}else if ("modulecenternotification".equals(mCenterIcon.code)) {
				red = mRemind.modulecenternotification;
			}else if ("modulecenterreplyconsult".equals(mCenterIcon.code)) {
				red = mRemind.modulecenterreplyconsult;
			}else if ("moduledrivecarreserve".equals(mCenterIcon.code)) {
				red = mRemind.moduledrivecarreserve;
			}else if ("modulemaintenancecarreserve".equals(mCenterIcon.code)) {
				red = mRemind.modulemaintenancecarreserve;
			}
			// Only "1" shows the point; codes outside the five branches keep the empty string and
			// get false, as does a null Remind field.
			if ("1".equals(red)) {
				mCenterIcon.isShowRed = true;
			}else {
				mCenterIcon.isShowRed = false;
			}
		}
		// Redraws so that setData reapplies the updated flags.
		notifyDataSetChanged();
	}
	
}
