/*
 * Lists level-3 categories as rows of a name and an image. getView reuses row views through a
 * Holder stored on the view's tag, passes each entry's url through ImageUtil.processUrl with
 * ImageModel.ORIGINAL, and hands the result to FinalBitmap for display. getItem and getItemId
 * return placeholders, so callers index the list they passed in.
 */
package cn.ixvito.common.notgarble.r.productcenter2.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil.ImageModel;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel3;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ThirdMenuAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChildrenLevel3> level3;
	
	public ThirdMenuAdapter(Context mContext2, List<ChildrenLevel3> level3) {
		this.mContext=mContext2;
		this.level3=level3;
	}

	@Override
	public int getCount() {
		return level3.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// FinalBitmap.create runs on every bind here, while the other adapters call it once in
		// their constructor.
		FinalBitmap bitmap = FinalBitmap.create(mContext);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_product_center_thirdmenu, null);
			holder.textView=(TextView)convertView.findViewById(R.id.tv_item_product_center_thirdmenu_text);
			holder.imageview=(ImageView)convertView.findViewById(R.id.iv_item_product_center_thirdmenu_image);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Text and image are set on every bind, so a recycled row is fully overwritten with the
		// entry at its new position.
		holder.textView.setText(level3.get(position).name);
		//对处理把three中所有的图片地址进行处理
		
		String bannerUrl = ImageUtil.processUrl(level3.get(position).url,ImageModel.ORIGINAL);
		bitmap.display(holder.imageview, bannerUrl);
		return convertView;
	}
	class Holder {
		TextView textView;
		ImageView imageview;
	}
}
