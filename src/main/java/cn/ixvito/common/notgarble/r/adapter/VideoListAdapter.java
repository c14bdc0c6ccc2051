/*
 * Shows video entries as a title over a wide image loaded from the entry's URL. Each newly
 * inflated row sizes its image once, from the screen width and a margin resource. setData fills in
 * the title and image on every call, whether the row is new or recycled.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.VideoBean;

import java.util.List;

import net.tsz.afinal.log.Logger;

public class VideoListAdapter extends MyBaseAdapter<VideoBean> {
	private static final String TAG = VideoListAdapter.class.getSimpleName();
	private int imageMargin;

	public VideoListAdapter(List<VideoBean> list, Context context) {
		super(list, context);
		imageMargin = context.getResources().getDimensionPixelSize(R.dimen.horizontal_view_image_margin);
		
	}

	/**
	 * Read when the adapter is created, after super runs and before the constructor body sets
	 * imageMargin.
	 */
	private int windowWidth = ServiceApplication.getInstance().width;
	

	private void setData(ViewHolder holder ,int postion){
		VideoBean item = mList.get(postion);
		if(item!=null){
			holder.tv_title.setText(item.name);
			mFinalBitmap.display(holder.videoImage, item.url);
			
		}
	
	}

	@Override
	public View getView(int posotion, View contentView, ViewGroup parent) {

		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.video_item, null);
			holder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			holder.videoImage = (ImageView) contentView.findViewById(R.id.image);
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.videoImage.getLayoutParams();
			// The image spans the width less one margin on each side, and its height keeps about a
			// 1.77 width-to-height ratio: a width of 1080 with a margin of 20 gives 1040 by 587,
			// because the cast drops the .57.
			int imageWidth = windowWidth - imageMargin * 2;
			int imageHeight = (int) (imageWidth / 1.77);
			Logger.d(TAG, "imageWidth=" + imageWidth + ",imageHeight=" + imageHeight);
			layoutParams.width = imageWidth;
			layoutParams.height = imageHeight;
			layoutParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
			holder.videoImage.setLayoutParams(layoutParams);
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		setData(holder, posotion);

		return contentView;
	}

}
