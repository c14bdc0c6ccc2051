/*
 * Drives a staggered grid of car show entries. The flag passed in picks what the bottom-right
 * corner shows: view count for hot, creation date for new, owner name for friend. Each image is
 * loaded at a fixed width of 96, with height scaled by the entry's aspect ratio, and a tap opens
 * MyShowDetail with the entry. sort and updateData change the list by uuid and refresh the view,
 * while addSeeCount only changes counts.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.actvity.MyCarShowActivity;
import cn.ixvito.common.notgarble.r.actvity.MyShowActivity;
import cn.ixvito.common.notgarble.r.actvity.MyShowDetail;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil.ImageModel;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.STGVImageView;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShowFragmentAdapter extends MyBaseAdapter<MyCarShow> {
	private FinalBitmap fb;
	private String flag;

	public ShowFragmentAdapter(List<MyCarShow> list, Context context, String flag) {
		super(list, context);
		fb = FinalBitmap.create(context);
		this.flag = flag;
	}

	/**
	 * Does nothing when hosted by MyShowActivity or any context other than MyCarShowActivity;
	 * under MyCarShowActivity it passes the entry to that activity's addSeeCount.
	 */
	final void allSort(MyCarShow myCarShow2) {
		if(context instanceof MyShowActivity) {
			return;
		} else if(context instanceof MyCarShowActivity){
			((MyCarShowActivity) context).addSeeCount(myCarShow2);
		}
	}
	
	/**
	 * Increments seeCout on every entry whose uuid equals the given one, duplicates included,
	 * without re-sorting or notifying the view.
	 */
	public void addSeeCount(MyCarShow info) {
		for (int i = mList.size() - 1; i >= 0; i--) {
			MyCarShow info2 = mList.get(i);
			if (info2.uuid.equals(info.uuid)) {
				info2.seeCout++;
			}
		}
	}

	class Holder {
		STGVImageView img;
		ImageView iv;
		TextView tv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.show_list_fragment_item, null);
			holder.img = (STGVImageView) convertView.findViewById(R.id.show_fragment_img);
			holder.iv = (ImageView) convertView.findViewById(R.id.bottom_right_icon);
			holder.tv = (TextView) convertView.findViewById(R.id.bottom_right_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MyCarShow info = mList.get(position);

		// With any flag other than these three, icon and text are not set, so a recycled row keeps
		// those of its previous entry.
		if("hot".equals(flag)) {
			holder.iv.setImageResource(R.drawable.show_seen);
			holder.tv.setText(info.seeCout + "");
		} else if("new".equals(flag)) {
			holder.iv.setImageResource(R.drawable.show_time);
			holder.tv.setText(info.getCreateDate());
		} else if("friend".equals(flag)) {
			holder.iv.setImageResource(R.drawable.show_user);
			holder.tv.setText(info.mName);
		}
		
		// 按固定宽度96等比缩放高度
		int w = info.getW();
		int h = info.getH();
		int realW = 96;
		// For a 480x640 entry, 1.0f*96/480*640 = 128, so realH is 128; starting in float keeps
		// 96/480 from dropping to 0 in integer division.
		int realH = (int) (1.0f * realW / w * h);
		holder.img.mHeight =realH;
		holder.img.mWidth = realW;
		String url = ImageUtil.processUrl(info.url, ImageModel.SMALL);
		fb.display(holder.img, url, holder.img.mWidth, holder.img.mHeight);
		
		// The click reads mList.get(position) when tapped, not when bound, so after a sort it
		// opens whatever entry is at that position then. Under MyShowActivity the detail is
		// started for a result with request code 101.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyShowDetail.class);
				Bundle data = new Bundle();
				data.putBoolean("isMyShow", true);
				data.putSerializable("myCarShow", mList.get(position));
				intent.putExtras(data);
				if(context instanceof MyShowActivity) {
					MyShowActivity mySHow = (MyShowActivity) context;
					mySHow.startActivityForResult(intent, 101);
				} else {
					context.startActivity(intent);
					
				}
			}
		});
		return convertView;
	}

	/**
	 * Bumps seeCout for matches by uuid, then sorts by seeCout descending, e.g. counts 3, 7, 5
	 * become 7, 5, 3. mList is then replaced with a copy, so it is no longer the same list object
	 * it was before the sort.
	 */
	public void sort(MyCarShow info) {
		for (int i = mList.size() - 1; i >= 0; i--) {
			MyCarShow info2 = mList.get(i);
			if (info2.uuid.equals(info.uuid)) {
				Log.i("321", info2.aContent);
				info2.seeCout++;
			}
		}
		
		Collections.sort(mList, new Comparator<MyCarShow>() {
			@Override
			public int compare(MyCarShow lhs, MyCarShow rhs) {
				return rhs.seeCout - lhs.seeCout;
			}
		});
		mList = new ArrayList<MyCarShow>(mList);
		notifyDataSetChanged();
	}

	public void updateData(MyCarShow info) {
		// Walks from the end so removing index i does not shift entries not yet visited; every
		// entry with the matching uuid is removed.
		for (int i = mList.size() - 1; i >= 0; i--) {
			MyCarShow info2 = mList.get(i);
			if (info2.uuid.equals(info.uuid)) {
				mList.remove(i);
			}
		}
		notifyDataSetChanged();
	}
}
