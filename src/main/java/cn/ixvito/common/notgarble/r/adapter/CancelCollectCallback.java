package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.unr.bean.Collect;
import cn.ixvito.common.notgarble.unr.bean.ResultBean;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of a removal from my collections: the waiting dialog shows while it runs; on success the
 * row goes from the list, otherwise the server's message (or the network error) is shown.
 */
class CancelCollectCallback extends AjaxCallBack<String> {
	private final MyCollectionAdapter adapter;
	private final Collect collect;

	CancelCollectCallback(MyCollectionAdapter adapter, Collect collect) {
		this.adapter = adapter;
		this.collect = collect;
	}

	@Override
	public void onStart() {
		// The dialog is shown here and cancelled on both success and failure.
		adapter.iphoneDialog.show();
	}

	@Override
	public void onSuccess(String json) {
		adapter.iphoneDialog.cancel();
		ResultBean result = GsonUtils.getResult(json, true);
		if (result.isSuccess()) {
			// Removes the row with this uuid from the list.
			adapter.update(collect.uuid);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		adapter.iphoneDialog.cancel();
		// A network failure shows a fixed message.
		ToastUtil.show(R.string.msg_tips_12);
	}
}
