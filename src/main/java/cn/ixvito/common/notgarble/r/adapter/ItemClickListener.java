package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ixvito.common.notgarble.r.actvity.SpecialLookCarActivity;
import cn.ixvito.common.notgarble.unr.bean.MoreBean;

/**
 * A tap on an item of this package's adapters: a MoreAdapter1 cell opens its bean's screen; a
 * category tab of the car-model pictures (SpecialSortAdapter) makes the screen show that category.
 */
public class ItemClickListener implements View.OnClickListener {
	private final int position;
	private final MoreAdapter1 adapter;
	private final MoreBean bean;

	public ItemClickListener(int position) {
		this.position = position;
		this.adapter = null;
		this.bean = null;
	}

	ItemClickListener(MoreAdapter1 adapter, MoreBean bean) {
		// -1 only marks this form: onClick never reads position when an adapter is set.
		this.position = -1;
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (adapter != null) {
			// A bean with no screen makes the tap do nothing.
			if (bean.clazz == null) {
				return;
			}
			Context context = adapter.context;
			Intent intent = new Intent(context, bean.clazz);
			// Starting an activity from a context that is no Activity needs
			// FLAG_ACTIVITY_NEW_TASK, or Android refuses it.
			if (!(context instanceof android.app.Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return;
		}
		// This form finds its screen through the tapped view; on any other screen the tap is
		// ignored.
		Context context = v.getContext();
		if (context instanceof SpecialLookCarActivity) {
			((SpecialLookCarActivity) context).updateView(position);
		}
	}
}
