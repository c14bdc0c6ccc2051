package cn.ixvito.common.notgarble.r.widget.pulllistview;

/**
 * Callbacks of RefreshListView and RefreshEListView.
 */
public interface OnRefreshListener {

	/** The header was pulled down and released: reload the first page. */
	void onRefresh();

	/** The list was scrolled to its end while load-more is enabled: load the next page. */
	default void onLoadMoring() {
		// A call to onLoadMoring runs onLoad and then onLoadMore. Overriding an earlier one cuts
		// off the later ones unless the override calls on.
		onLoad();
	}

	/** The same callback under the name some list screens override. */
	default void onLoad() {
		onLoadMore();
	}

	/** The same callback under the name other list screens override. */
	default void onLoadMore() {
	}
}
