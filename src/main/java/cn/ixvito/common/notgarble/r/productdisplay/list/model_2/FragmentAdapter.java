/*
 * Binds a list of RichData items to a ListView two per row: row n shows items 2n and 2n+1 side by
 * side, each with a FinalBitmap-loaded image and a title. Tapping either half opens the product
 * detail screen for that half's item. Row views are reused through a Holder kept in the view tag,
 * and a one-shot pre-draw listener makes both images as tall as they are wide.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_2;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.productdisplay.detail.ProductDisplayDetailActivity;
import cn.ixvito.common.notgarble.unr.bean.ImageText;
import cn.ixvito.common.notgarble.unr.bean.RichData;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FragmentAdapter extends MyBaseAdapter<RichData>
{

	public FragmentAdapter(List<RichData> list, Context context)
	{
		super(list, context);
	}

	/** 每行显示两条数据 */
	@Override
	public int getCount()
	{
		int result = 0;

		if (mList != null)
		{
			// Rows are the item count halved and rounded up, so 5 items give 5/2+1 = 3 rows, the
			// last holding one item; a null list gives 0 rows.
			if (mList != null && mList.size() % 2 != 0)
				result = mList.size() / 2 + 1;
			else
				result = mList.size() / 2;
		}
		return result;
	}

	/**
	 * Position is a row index, not an item index; for 5 items, row 2 reads item 4 as bean and
	 * leaves bean1 null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FinalBitmap mFinalBitmap = FinalBitmap.create(context);
		
		RichData bean = mList.get(position * 2);
		RichData bean1 = null;
		// The right slot is filled only when an item exists past the left one; otherwise bean1
		// stays null and the right half is hidden below.
		if (mList.size() > position * 2 + 1)
			bean1 = mList.get(position * 2 + 1);

		Holder holder;

		// New row views inflate the two-slot layout and cache their child views in a Holder on the
		// tag, so recycled rows skip the lookups.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = View.inflate(context, R.layout.activity_product_display_model2_adapter_item, null);
			holder.image1 = (ImageView) convertView.findViewById(R.id.amtdai_iv1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.amtdai_iv2);
			holder.desicText1 = (TextView) convertView.findViewById(R.id.tv_title1);
			holder.desicText2 = (TextView) convertView.findViewById(R.id.tv_title2);

			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		// A listener is added on every bind, recycled or not; each one detaches after its first
		// pre-draw.
		holder.image1.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(holder));

		holder.rl2 = (LinearLayout) convertView.findViewById(R.id.amtdai_rl2);
		holder.rl1 = (LinearLayout) convertView.findViewById(R.id.amtdai_rl1);

		if (bean != null)
		{
			mFinalBitmap.display(holder.image1, bean.url);
			holder.desicText1.setText(bean.title);
		}

		if (bean1 != null)
		{
			holder.rl2.setVisibility(View.VISIBLE);
			mFinalBitmap.display(holder.image2, bean1.url);
			holder.desicText2.setText(bean1.title);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the right half's space in the layout.
			holder.rl2.setVisibility(View.INVISIBLE);
		}

		// Listeners are reset on each bind because a recycled row view may have shown other items;
		// a null bean gives a listener that does nothing.
		setOnClickListener(holder.rl1, holder.rl2, bean, bean1);

		return convertView;
	}

	private void setOnClickListener(LinearLayout rl1, LinearLayout rl2, final RichData bean, final RichData bean1)
	{
		rl1.setOnClickListener(new LeftClickListener(bean));
		rl2.setOnClickListener(new RightClickListener(bean1));
	}

	/**
	 * The uuid goes both as a plain extra and inside an ImageText with title and collected state;
	 * a null item is ignored, which covers an empty right half.
	 */
	private void startDetailActivity(RichData bean)
	{
		if (bean == null)
			return;
		Intent intent = new Intent(context, ProductDisplayDetailActivity.class);
		intent.putExtra("uuid", bean.uuid);
		ImageText imageText = new ImageText();
		imageText.uuid = bean.uuid;
		imageText.title = bean.title;
		imageText.isCollected = bean.isCollected;
		intent.putExtra(ProductDisplayDetailActivity.EXTRA_IMAGETEXT, imageText);
		context.startActivity(intent);
	}
	
	private class LeftClickListener implements OnClickListener
	{
		RichData bean;

		public LeftClickListener(RichData bean)
		{
			super();
			this.bean = bean;
		}

		@Override
		public void onClick(View v)
		{
			startDetailActivity(bean);
		}
	}
	
	private class RightClickListener implements OnClickListener
	{
		RichData bean;

		public RightClickListener(RichData bean)
		{
			super();
			this.bean = bean;
		}

		@Override
		public void onClick(View v)
		{
			startDetailActivity(bean);
		}
	}
	
	/** 图片高度与宽度保持一致 */
	private class PreDrawListener implements OnPreDrawListener
	{

		private Holder holder;

		public PreDrawListener(Holder holder)
		{
			this.holder = holder;
		}

		/**
		 * By pre-draw time layout has set the widths, so each image's height is set to its width;
		 * the listener then removes itself so this runs once, and true lets the draw go ahead.
		 */
		@Override
		public boolean onPreDraw()
		{
			int height = holder.image1.getWidth();
			ViewGroup.LayoutParams lp = holder.image1.getLayoutParams();
			lp.height = height;
			holder.image1.setLayoutParams(lp);

			height = holder.image2.getWidth();
			android.view.ViewGroup.LayoutParams lp2 = holder.image2.getLayoutParams();
			lp2.height = height;
			holder.image2.setLayoutParams(lp2);

			holder.image1.getViewTreeObserver().removeOnPreDrawListener(this);

			return true;
		}
	}

	class Holder
	{
		ImageView image1;
		ImageView image2;
		TextView desicText1;
		TextView desicText2;
		LinearLayout rl1;
		LinearLayout rl2;
	}

}
