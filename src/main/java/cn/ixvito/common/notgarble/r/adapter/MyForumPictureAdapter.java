/*
 * Backs a grid of image URLs: each cell inflates one ImageView layout, caches it in a Holder tag
 * and, on every bind, has FinalBitmap load the URL for that position.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

//图片adapter
public class MyForumPictureAdapter extends MyBaseAdapter<String>{

	public MyForumPictureAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		FinalBitmap finalBitmap= FinalBitmap.create(context);
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.activity_myforum_gridview, null);
			holder.carImage = (ImageView) convertView.findViewById(R.id.active_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		//设置图片结果是小图
		finalBitmap.display(holder.carImage, mList.get(position).replaceAll("/o_/", "/s_/"));
		return convertView;
	}
	class Holder {
		ImageView carImage;
	}
}
