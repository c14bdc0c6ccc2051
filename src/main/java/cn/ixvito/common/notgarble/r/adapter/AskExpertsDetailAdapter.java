/*
 * Shows a list of image URLs, loading each one into its row's ImageView with the afinal
 * FinalBitmap loader.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AskExpertsDetailAdapter extends MyBaseAdapter<String> {

	public AskExpertsDetailAdapter(List<String> mList, Context context) {
		super(mList, context);
	}

	class Holder {
		ImageView carImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A FinalBitmap is obtained from the context on every getView call.
		FinalBitmap fb = FinalBitmap.create(context);
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_experts_detail, null);
			holder.carImage = (ImageView) convertView.findViewById(R.id.car_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.carImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		String url = mList.get(position);
		// Loads the URL at this position into the recycled image view, so a reused row shows the
		// new image once it has loaded.
		fb.display(holder.carImage, url);
		return convertView;
	}
}
