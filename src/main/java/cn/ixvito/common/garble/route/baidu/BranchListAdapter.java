/*
 * Turns the subAboutMapInfo list of one MapInfoBean into list rows showing each sub-point's name,
 * address and phone.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.MapInfoBean;

/**
 * 
 * <p>Title: 分店列表适配器</p>
 */
public class BranchListAdapter extends BaseAdapter {

	private Context context;
	
	private MapInfoBean mapInfo;
	
	public BranchListAdapter(Context context, MapInfoBean mapInfo){
		this.context = context;
		this.mapInfo = mapInfo;
	}
	
	
	@Override
	public int getCount() {
		// The row count is the sub-point list's size, so an empty list shows no rows and a null
		// list throws.
		return mapInfo.subAboutMapInfo.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View arg1, ViewGroup arg2) {
		// A new row is inflated on every call and the recycled view is not used; the row's text
		// comes from subAboutMapInfo.get(index).
		View view = View.inflate(context, R.layout.branch_item, null);
		TextView name = (TextView) view.findViewById(R.id.branch_name);
		TextView address = (TextView) view.findViewById(R.id.branch_address);
		ImageView photo = (ImageView) view.findViewById(R.id.branch_photo);
		TextView phone = (TextView) view.findViewById(R.id.branch_phone);
		name.setText(mapInfo.subAboutMapInfo.get(index).getName());
		address.setText(mapInfo.subAboutMapInfo.get(index).getAddress());
		phone.setText(mapInfo.subAboutMapInfo.get(index).getTel());
		return view;
	}

}
