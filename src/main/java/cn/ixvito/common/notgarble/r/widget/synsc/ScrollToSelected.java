package cn.ixvito.common.notgarble.r.widget.synsc;

import android.view.View;

/** Scrolls the tab strip so that the selected tab (and the one before it) are in view. */
class ScrollToSelected implements Runnable {
	private final MyHorizontalScrollView scrollView;
	private final int position;

	ScrollToSelected(MyHorizontalScrollView scrollView, int position) {
		this.scrollView = scrollView;
		this.position = position;
	}

	@Override
	public void run() {
		// Scrolls to the tab before the selected one so that neighbour shows too. Position 0 uses
		// the first tab.
		View tab = scrollView.rg.getChildAt(position > 0 ? position - 1 : 0);
		if (tab != null) {
			scrollView.smoothScrollTo(tab.getLeft(), 0);
		}
	}
}
