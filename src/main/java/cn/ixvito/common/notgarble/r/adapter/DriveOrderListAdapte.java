/*
 * Lists drive orders, showing a member name, reservation time, car name and photo in each row.
 * Recycled rows keep their views in a ViewHolder tag. When an order has no photo URL, the
 * placeholder drawable is chosen by the center model, which is read from the application once when
 * the adapter is created.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.DriveOrderBean;

import java.util.List;

public class DriveOrderListAdapte extends MyBaseAdapter<DriveOrderBean> {
	/**
	 * Read once at construction, so a later change to the model is not seen by this adapter.
	 */
	private int centerModel = ServiceApplication.getInstance().getCenterModel();
	
	public DriveOrderListAdapte(List<DriveOrderBean> list, Context context) {
		super(list, context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.drive_order_item, null);
            viewHolder.itemRL = convertView.findViewById(R.id.drive_item_RL);
            viewHolder.image = (BImageView) convertView.findViewById(R.id.drive_item_img);
            viewHolder.nameTV = (TextView) convertView.findViewById(R.id.drive_item_name);
            viewHolder.dateTV = (TextView) convertView.findViewById(R.id.drive_item_date);
            viewHolder.storeTV = (TextView) convertView.findViewById(R.id.drive_item_store);
            convertView.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder) convertView.getTag();
		setData(viewHolder, position);
		return convertView;
	}
	
	private void setData(ViewHolder viewHolder, int position) {
		DriveOrderBean item = mList.get(position);
		if(item == null)
			return;
		
		if(!TextUtils.isEmpty(item.url)) {
			viewHolder.image.setPhoto(item.url);
		}else {
			// Without a URL, the image falls back to one of two fixed drawables chosen by
			// centerModel; any other value sets nothing.
			if(centerModel == 1) {
				viewHolder.image.setImageResource(2130837680);
			}else if(centerModel == 2){
				viewHolder.image.setImageResource(2130837681);
			}
		}
		viewHolder.nameTV.setText(TextUtils.isEmpty(item.memberName) ? "" : item.memberName);
		String reserveTime = item.reserveTime;
		if(TextUtils.isEmpty(reserveTime)) {
			reserveTime = "";
		}
		// Only non-empty times are reformatted. A value shaped like yyyy-MM-dd HH:mm:ss loses its
		// last three characters and its dashes, becoming yyyy.MM.dd HH:mm; a non-empty value
		// shorter than three characters would make substring throw.
		if(!"".equals(reserveTime)) {
			reserveTime = reserveTime.substring(0, reserveTime.length()-3);// drop the seconds part
			reserveTime = reserveTime.replace('-', '.');
		}
		viewHolder.dateTV.setText(reserveTime);
		viewHolder.storeTV.setText(TextUtils.isEmpty(item.carName) ? "" : item.carName);
	}

	class ViewHolder {
		View itemRL;
		BImageView image;
		TextView nameTV;
		TextView dateTV;
		TextView storeTV;
	}

}
