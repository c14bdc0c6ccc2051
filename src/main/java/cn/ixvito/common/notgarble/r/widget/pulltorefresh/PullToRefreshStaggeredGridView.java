package cn.ixvito.common.notgarble.r.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.origamilabs.library.views.StaggeredGridView;

/**
 * Pull-to-refresh around a StaggeredGridView; the grid tells the load-more listener when it is
 * scrolled to its end, while there is more data.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

	/** Told when the grid reaches its end. */
	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	/**
	 * Starts true, so load-more works before setHasMoreData is first called.
	 */
	private boolean hasMoreData = true;

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new StaggeredGridView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().isAtStart();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return getRefreshableView().isAtEnd();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnLoadmoreListener(final OnLoadmoreListener listener) {
		// null clears the grid's listener. The wrapper reads hasMoreData at each call, so a later
		// setHasMoreData applies without setting the listener again.
		getRefreshableView().setOnLoadmoreListener(listener == null ? null : new StaggeredGridView.OnLoadmoreListener() {
			@Override
			public void onLoadmore() {
				if (hasMoreData) {
					listener.onLoadmore();
				}
			}
		});
	}

	/** false: pulling from the start does nothing. */
	public void setPullToRefreshEnabled(boolean enabled) {
		// true always restores PULL_FROM_START, replacing any other mode. false refuses pulls from
		// both ends.
		setMode(enabled ? Mode.PULL_FROM_START : Mode.DISABLED);
	}

	/** false: reaching the end no longer asks for more. */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}
}
