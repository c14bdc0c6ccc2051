/*
 * Adapter for the search results grid that shows each ProductList row as an image loaded from its
 * url plus its name. The constructor sets the default map icon as the loading and failure image on
 * the inherited mFinalBitmap. getView loads images through FinalBitmap.create(context) and reuses
 * row views through a Holder kept in each view's tag.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.unr.bean.ProductList;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页产品中心点击搜索图标后产品中心的adapter
 */
public class ProductCenterSearchAdapter extends MyBaseAdapter<ProductList> {

    public ProductCenterSearchAdapter(List<ProductList> list, Context context) {
        super(list, context);
        initFinalBitmap();
    }

    private void initFinalBitmap() {
        mFinalBitmap.configLoadingImage(R.drawable.icon_default_map_normal);
        mFinalBitmap.configLoadfailImage(R.drawable.icon_default_map_normal);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        FinalBitmap fb = FinalBitmap.create(context);
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.productcenterlistadapter_itemview, null);

            holder.image1 = (ImageView) convertView.findViewById(R.id.homeadapter_image1);
            holder.tv_productcenterlisttitle = (TextView) convertView.findViewById(R.id.tv_productcenterlisttitle);
            convertView.setTag(holder);
        } else {
            holder = (ProductCenterSearchAdapter.Holder) convertView.getTag();
        }
        // Rows with a null or empty url get the default icon directly. Setting it on each bind
        // also replaces an image left on a recycled view.
        if (!TextUtils.isEmpty(mList.get(position).url)) {
            fb.display(holder.image1, mList.get(position).url);
        } else
            holder.image1.setImageResource(R.drawable.icon_default_map_normal);
        holder.tv_productcenterlisttitle.setText(mList.get(position).name);
        return convertView;
    }

    class Holder {
        public ImageView image1;
        public TextView tv_productcenterlisttitle;
    }

}
