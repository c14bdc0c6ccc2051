package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ixvito.common.notgarble.unr.bean.MoreBean;

/**
 * A tap on an entry of MoreAdapter1: opens the screen the entry names.
 */
class ItemClickListener implements View.OnClickListener {
	private final MoreAdapter1 adapter;
	private final MoreBean bean;

	ItemClickListener(MoreAdapter1 adapter, MoreBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (bean.clazz == null) {
			return;
		}
		Context context = adapter.context;
		Intent intent = new Intent(context, bean.clazz);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
