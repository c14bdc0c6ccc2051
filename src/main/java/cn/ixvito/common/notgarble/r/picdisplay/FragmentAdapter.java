/*
 * Shows a list of image URL strings as grid cells, one image per cell. getView reuses a recycled
 * row through the Holder stored in its tag, or inflates a new row and caches its STGVImageView. It
 * then fixes the image view's size and loads a SMALL variant of the URL through FinalBitmap.
 */
package cn.ixvito.common.notgarble.r.picdisplay;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.STGVImageView;
import cn.ixvito.common.notgarble.unr.bean.RichData;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FragmentAdapter extends MyBaseAdapter<String> {

	private List<String> list;

	public FragmentAdapter(List<String> list, Context context) {
		super(list, context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinalBitmap fb = FinalBitmap.create(context);
		Holder holder;
		// Rows are recycled through the Holder kept in the view's tag, so findViewById runs only
		// when a new row is inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.refresh_grid_padding, null);
			holder.image1 = (STGVImageView) convertView.findViewById(R.id.image1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Net effect: mWidth ends at 191 and mHeight at 143, since the next line replaces the
		// height from the chained assignment.
		holder.image1.mHeight = holder.image1.mWidth = 191;
		holder.image1.mHeight = 143;

		// The raw list entry is passed through ImageUtil.processUrl with the SMALL model before
		// loading, so the grid never loads the stored URL unchanged.
		String url = ImageUtil.processUrl(list.get(position), ImageUtil.ImageModel.SMALL);
		fb.display(holder.image1, url);
		return convertView;
	}

	private void setOnClickListener(LinearLayout layout1, LinearLayout layout2, final RichData richData1, final RichData richData2) {
		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

}
