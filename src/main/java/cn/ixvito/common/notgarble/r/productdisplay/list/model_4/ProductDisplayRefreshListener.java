package cn.ixvito.common.notgarble.r.productdisplay.list.model_4;

import cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener;

/**
 * Pull and load-more of rich list mode 4: a pull loads the first page again, the end of the list
 * the next one.
 */
public class ProductDisplayRefreshListener implements OnRefreshListener {

	private final ProductDisplayFragment04 fragment;

	public ProductDisplayRefreshListener(ProductDisplayFragment04 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.start = 0;
		// With start 0 and no adapter, the first page replaces the rows. onLoadMore keeps both, so
		// rows are added.
		fragment.mAdapter = null;
		fragment.mIsShowLoading = false;
		fragment.request();
	}

	@Override
	public void onLoadMore() {
		fragment.mIsShowLoading = false;
		fragment.request();
	}
}
