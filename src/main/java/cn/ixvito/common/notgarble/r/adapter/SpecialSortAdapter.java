/*
 * Supplies one radio-button tab per CarPic to a BaseHorizontalAdapter, labelled with the car's
 * name, and the tab count follows the live size of the list passed in.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.ixvito.common.notgarble.r.widget.synsc.BaseHorizontalAdapter;
import cn.ixvito.common.notgarble.unr.bean.CarPic;

import java.util.List;

public class SpecialSortAdapter extends BaseHorizontalAdapter {
	
	private List<CarPic> carLook;
	Context context;
	
	
	
	public SpecialSortAdapter(Context context , List<CarPic> carLook)
	{
		this.context = context;
		this.carLook = carLook;
		
	}
	@Override
	public int getCount() {
		return carLook.size();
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
	public RadioButton getView(int position, ViewGroup viewgroup ) {
		CarPic car = carLook.get(position);
		// A fresh tab is inflated for every position, and no view is reused.
		RadioButton tab_rb = (RadioButton) View.inflate(context, R.layout.model_sort_tab_rb, null);
		tab_rb.setText(car.name);
		// Each tab gets its own listener, constructed with that tab's position.
		tab_rb.setOnClickListener(new ItemClickListener(position) {
		});
		
		return tab_rb;
	}
}
