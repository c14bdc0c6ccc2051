package cn.ixvito.common.notgarble.r.adapter;

import android.view.View;

import cn.ixvito.common.notgarble.unr.bean.Collect;

/** The confirm button of the remove dialog: posts the removal of that entry. */
class ConfirmListener implements View.OnClickListener {
	private final MyCollectionAdapter adapter;
	private final Collect collect;

	ConfirmListener(MyCollectionAdapter adapter, Collect collect) {
		this.adapter = adapter;
		this.collect = collect;
	}

	@Override
	public void onClick(View v) {
		// Posts the removal of this entry.
		adapter.cancelCollect(collect);
	}
}
