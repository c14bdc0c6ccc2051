package cn.ixvito.common.notgarble.r.adapter;

import android.view.View;

import cn.ixvito.common.notgarble.unr.bean.Collect;

/** The star of a my-collections row: asks whether to remove that entry. */
class CollectClickListener implements View.OnClickListener {
	private final MyCollectionAdapter adapter;
	private final Collect collect;

	CollectClickListener(MyCollectionAdapter adapter, Collect collect) {
		this.adapter = adapter;
		this.collect = collect;
	}

	@Override
	public void onClick(View v) {
		// Only asks; the removal is posted by ConfirmListener.
		adapter.cancel(collect);
	}
}
