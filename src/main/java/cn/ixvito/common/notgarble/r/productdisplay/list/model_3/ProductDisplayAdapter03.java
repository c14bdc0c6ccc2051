/*
 * Binds RichData items to a ListView one per row, each with a title and an image whose URL first
 * passes through ImageUtil.processUrl with the SMALL model. Row views are reused through a
 * ViewHolder kept in the tag, and a one-shot pre-draw listener makes each image as tall as it is
 * wide.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_3;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil.ImageModel;
import cn.ixvito.common.notgarble.unr.bean.RichData;

import java.util.List;

public class ProductDisplayAdapter03 extends MyBaseAdapter<RichData>
{
	public ProductDisplayAdapter03(List<RichData> list, Context context)
	{
		super(list, context);
	}

	private void setData(ViewHolder holder, int position)
	{
		RichData bean = mList.get(position);
		// A null item binds nothing.
		if(bean != null)
		{
			String url = ImageUtil.processUrl(bean.url, ImageModel.SMALL);
			mFinalBitmap.display(holder.image,  url);
			holder.titleTV.setText(bean.title);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder mHoler;
		if (convertView == null)
		{
			mHoler = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_product_display_model3_adapter_item, null);
			mHoler.image = (ImageView) convertView.findViewById(R.id.iv_product_display_item_adapter_image);
			mHoler.titleTV = (TextView) convertView.findViewById(R.id.tv_product_display__item_adapter_title);
			convertView.setTag(mHoler);
		}
		else
		{
			mHoler = (ViewHolder) convertView.getTag();
		}
		// Added on every bind; each listener removes itself after one pre-draw, so it resizes the
		// image once.
		mHoler.image.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(mHoler));
		setData(mHoler, position);
		return convertView;
	}

	/** 图片高度与宽度保持一致 */
	private class PreDrawListener implements OnPreDrawListener
	{
		private ViewHolder holder;

		public PreDrawListener(ViewHolder holder)
		{
			this.holder = holder;
		}

		/**
		 * Layout has run by pre-draw, so the width is known; the height is set to match, the
		 * listener detaches, and true lets drawing continue.
		 */
		@Override
		public boolean onPreDraw()
		{
			int height = holder.image.getWidth();
			ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
			lp.height = height;
			holder.image.setLayoutParams(lp);

			holder.image.getViewTreeObserver().removeOnPreDrawListener(this);

			return true;
		}
	}

	class ViewHolder
	{
		ImageView image;
		TextView titleTV;
	}

}
