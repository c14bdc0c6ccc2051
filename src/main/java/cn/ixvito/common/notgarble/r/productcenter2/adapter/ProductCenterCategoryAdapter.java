/*
 * Adapts a ProductCenter's productCategoryList into grid cells that each show a category name and
 * an image. getView inflates a cell once, sizes it from the parent's width, and keeps its views in
 * a Holder stored as the view's tag, so recycled cells reuse both size and views. Images load
 * through one FinalBitmap created with the adapter, and a fixed resource is shown when an entry
 * has no url.
 */
package cn.ixvito.common.notgarble.r.productcenter2.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.ProductCenter;

import net.tsz.afinal.FinalBitmap;

public class ProductCenterCategoryAdapter extends BaseAdapter {

	private Context mContext;
	private ProductCenter bean;
	private FinalBitmap bitmap;
	
	/**
	 * 产品分类的数据适配器
	 * @param mContext2
	 * @param bean2
	 */
	public ProductCenterCategoryAdapter(Context mContext2, ProductCenter bean2) {
		this.mContext=mContext2;
		this.bean=bean2;
		bitmap = FinalBitmap.create(mContext2);
	}

	@Override
	public int getCount() {
		// The count follows productCategoryList directly; getItem and getItemId return
		// placeholders, so callers read positions from the bean.
		return bean.productCategoryList.size();
		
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
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView =View.inflate(mContext, R.layout.item_product_center_category, null);
			holder.image1=(ImageView)convertView.findViewById(R.id.iv_item_product_center_category_image);
			holder.text1=(TextView)convertView.findViewById(R.id.tv_item_product_center_category_text1);
			int  sangjuhao = mContext.getResources().getDimensionPixelSize(R.dimen.product_center1_sangju_margin20);
			// Two cells share a row after the margin dimension is subtracted: a 1000 px parent and
			// a 20 px margin give 490 px wide and 367 px tall (490*3/4 truncated). The size is set
			// only on inflation, so a recycled cell keeps its first size.
			int width=(parent.getWidth()-sangjuhao)/2;
			int height=width*3/4;
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		holder.text1.setText(bean.productCategoryList.get(position).name);
		String urlPhoto = bean.productCategoryList.get(position).url;
		// Only a null url takes the placeholder branch; any other value goes to FinalBitmap.
		if(urlPhoto!=null){
				bitmap.display(holder.image1, urlPhoto);
		}else{
				// 默认占位图
				holder.image1.setImageResource(2130838124);
		}
		return convertView;
	}

	class Holder {
		private ImageView image1;
		private TextView text1;
	}
}
