package cn.ixvito.common.notgarble.r.widget.pulltorefresh;

/**
 * The texts of the header and footer that a PullToRefreshBase shows while pulling and refreshing.
 */
public interface ILoadingLayout {

	/** Sets the "last updated" line shown under the state text. */
	void setLastUpdatedLabel(CharSequence label);
}
