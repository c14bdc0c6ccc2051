/*
 * Binds the member center's CenterIcon list to grid cells. Each cell shows an icon chosen by the
 * item's code, a background that cycles through five drawables by position, the item's title and a
 * red point. getView reuses recycled cells through a Holder stored as the view's tag and passes
 * filling to setData. updateRemind sets each icon's isShowRed flag from a Remind and triggers a
 * redraw, so the red point that setData shows follows the latest Remind.
 */
package cn.ixvito.common.notgarble.r.center.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.Remind;

import java.util.List;

public class MemberCenterAdapter_1 extends MyBaseAdapter<CenterIcon>{

	public MemberCenterAdapter_1(List<CenterIcon> list, Context context) {
		super(list, context);
	}
	
	private void setData(Holder mHolder, int position,View v) {
		CenterIcon mCenterIcon = mList.get(position);
		// Default drawable name, kept for any code not listed below, including a null code; the
		// modulecentercarreserve branch yields this same name.
		String img = "com_center_btn_seat1";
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
		// The names chosen above are drawable resource names, turned into ids at runtime through
		// modelBiz.getImageId.
		mHolder.image.setImageResource(modelBiz.getImageId(img));
		// Cycles five backgrounds by position: position 7 gives 7 % 5 + 1 = 3, so
		// com_center_template1_bg3, while positions 0 and 5 both give bg1.
		mHolder.bg.setBackgroundResource(modelBiz.getImageId("com_center_template1_bg"+(position % 5 + 1)));
		mHolder.name.setText(mCenterIcon.title);
		// Both branches set visibility explicitly because a recycled cell may still carry the
		// previous item's state.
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
		// A new cell is inflated and its child views looked up once; the Holder kept in the tag
		// lets recycled cells skip these lookups.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mInflater.inflate(R.layout.member_center_item,null);
			mHolder.image = (ImageView) convertView.findViewById(R.id.member_center_item_img);
			mHolder.bg = convertView.findViewById(R.id.member_center_item_layout);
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
	 * Caches the child views of one cell; bg is the item layout whose background setData changes.
	 */
	public class Holder{
		public ImageView image;
		public View bg;
		public TextView name;
		public View remindRL;
	}

	public void updateRemind(Remind mRemind) {
		for (int i = 0; i < mList.size(); i++) {
			CenterIcon mCenterIcon = mList.get(i);
			// Icons whose code matches none of the five branches below keep this empty string and
			// so get false.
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
			// Only the exact string "1" turns the point on; a null Remind field also yields false.
			if ("1".equals(red)) {
				mCenterIcon.isShowRed = true;
			}else {
				mCenterIcon.isShowRed = false;
			}
		}
		// Redraws so that getView reapplies the changed flags.
		notifyDataSetChanged();
	}
}
