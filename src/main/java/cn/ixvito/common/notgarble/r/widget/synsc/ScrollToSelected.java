package cn.ixvito.common.notgarble.r.widget.synsc;

import android.view.View;

/**
 * Scrolls a MyHorizontalScrollView so that one tab is in view.
 */
class ScrollToSelected implements Runnable {

	private final MyHorizontalScrollView scrollView;
	private final int position;

	ScrollToSelected(MyHorizontalScrollView scrollView, int position) {
		this.scrollView = scrollView;
		this.position = position;
	}

	@Override
	public void run() {
		View tab = scrollView.rg.getChildAt(position);
		if (tab != null) {
			scrollView.smoothScrollTo(tab.getLeft(), 0);
		}
	}
}
