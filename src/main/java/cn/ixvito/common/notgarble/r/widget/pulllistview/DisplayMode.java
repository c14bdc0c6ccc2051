package cn.ixvito.common.notgarble.r.widget.pulllistview;

/**
 * States of the pull-down header of RefreshListView and RefreshEListView.
 */
public enum DisplayMode {
	/** Header hidden or being pulled, not far enough to refresh on release. */
	Pull_Down,
	/** Pulled far enough: releasing starts a refresh. */
	Release_Refresh,
	/** Refresh running until onRefreshFinish is called. */
	Refreshing
}
