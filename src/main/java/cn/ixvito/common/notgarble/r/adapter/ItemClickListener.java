package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.view.View;

import cn.ixvito.common.notgarble.r.actvity.SpecialLookCarActivity;

/** A tap on a category tab of the car-model pictures: the screen shows that category. */
public class ItemClickListener implements View.OnClickListener {
	private final int position;

	public ItemClickListener(int position) {
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		if (context instanceof SpecialLookCarActivity) {
			((SpecialLookCarActivity) context).updateView(position);
		}
	}
}
