/*
 * Adapts a flat list of RichData into rows of two items each, so a list widget shows a two-column
 * grid. Row position p shows items 2p and 2p+1. With an odd count, the last row has only its left
 * item and hides the right cell. Rows reuse views through a Holder kept as the view tag, and
 * images are loaded by URL through FinalBitmap.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_1;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.RichData;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FragmentAdapter extends MyBaseAdapter<RichData> {

	public FragmentAdapter(List<RichData> list, Context context) {
		super(list, context);
	}

	@Override
	public int getCount() {
		// Rows are the item count divided by two, rounded up: 5 items give 2 + 1 = 3 rows, and 4
		// items give 2.
		return mList == null ? 0 : (mList != null && mList.size() % 2 != 0 ? (mList.size() / 2 + 1) : (mList.size() / 2));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RichData bean1 = mList.get(position * 2);
		RichData bean2 = null;
		// Row 2 of a five-item list holds index 4 only, since index 5 is past the end.
		if (mList.size() > position * 2 + 1) {
			bean2 = mList.get(position * 2 + 1);
		}
		
		FinalBitmap bitmap = FinalBitmap.create(context);
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.display_item1, null);
			holder.image1 = (ImageView) convertView.findViewById(R.id.item_image_1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.item_image_2);
			holder.desicText1 = (TextView) convertView.findViewById(R.id.item_desc_1);
			holder.desicText2 = (TextView) convertView.findViewById(R.id.item_desc_2);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.image1.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				return true;
			}
		});
		// These views are looked up on every call, not only when the row is inflated, so recycled
		// rows also get them.
		holder.rl2 = (LinearLayout) convertView.findViewById(R.id.ratel2);
		holder.rl1 = (LinearLayout) convertView.findViewById(R.id.ratel1);

		if (bean1 != null) {
			bitmap.display(holder.image1, bean1.url);
			holder.desicText1.setText(bean1.title);
		}
		if (bean2 != null) {
			// Visibility is set again here because a recycled row may have had its right cell
			// hidden.
			holder.rl2.setVisibility(View.VISIBLE);
			bitmap.display(holder.image2, bean2.url);
			holder.desicText2.setText(bean2.title);
		} else {
			// INVISIBLE rather than GONE keeps the empty right cell's space in the row.
			holder.rl2.setVisibility(View.INVISIBLE);
		}

		setOnClickListener(holder.rl1, holder.rl2, bean1, bean2);

		return convertView;
	}

	private void setOnClickListener(LinearLayout ll1, LinearLayout ll2, final RichData bean1, final RichData bean2) {

		ll1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		ll2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	class Holder {
		LinearLayout rl1, rl2;
		ImageView image1, image2;
		TextView desicText1, desicText2;
	}

}
