/*
 * Shows a user's picture URLs in a grid, loading each with FinalBitmap, and turns a tap on a
 * picture into a broadcast carrying that picture's position.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PersonHomepagePicAdapter extends MyBaseAdapter<String> {
	
	public PersonHomepagePicAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		final String picUrl = mList.get(position);
		FinalBitmap finalBitmap= FinalBitmap.create(context);
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.person_homepage_pic_item, null);
			holder.homepagePic = (ImageView) convertView.findViewById(R.id.person_homepage_pic);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		finalBitmap.display(holder.homepagePic, picUrl);
		// The listener is replaced on every bind and captures the final position, so a recycled
		// cell reports the index of the URL it now shows; the receiver gets the index, not the
		// URL.
		holder.homepagePic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("cn.ixvito.common.notgarble.r.showhomepic");
				intent.putExtra("index", position);
				context.sendBroadcast(intent);
			}
		});
		
		return convertView;
	}
	class Holder {
		ImageView homepagePic;
	}

}
