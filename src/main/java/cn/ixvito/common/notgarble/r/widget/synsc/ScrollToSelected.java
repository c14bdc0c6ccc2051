package cn.ixvito.common.notgarble.r.widget.synsc;

import android.view.View;

/**
 * Posted by MyHorizontalScrollView.setSelected: once the tabs are laid out, scrolls the strip so
 * that the tab before the selected one is at its left edge (the first tab: no scroll).
 */
class ScrollToSelected implements Runnable {
	private final MyHorizontalScrollView view;
	private final int position;

	ScrollToSelected(MyHorizontalScrollView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void run() {
		View tab = view.rg.getChildAt(position > 0 ? position - 1 : 0);
		if (tab != null) {
			view.smoothScrollTo(position > 0 ? tab.getLeft() : 0, 0);
		}
	}
}
