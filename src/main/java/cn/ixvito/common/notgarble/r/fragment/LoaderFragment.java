package cn.ixvito.common.notgarble.r.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A fragment whose content can be hidden behind a loading indicator while it loads. Subclasses
 * give the content in onLoaderCreateView and call setShown(true) once it is ready.
 */
public abstract class LoaderFragment extends Fragment {
	private View contentView;
	private View progressView;
	/**
	 * Starts shown, with content visible and indicator gone, until a subclass calls
	 * setShown(false).
	 */
	private boolean shown = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		contentView = onLoaderCreateView(inflater, root, savedInstanceState);
		if (contentView != null) {
			root.addView(contentView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		progressView = new ProgressBar(getActivity());
		// Added after the content, so the indicator draws above it, centred.
		root.addView(progressView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		// setShown may run before the views exist; applyShown then skips them, and this applies
		// the stored state.
		applyShown();
		return root;
	}

	/**
	 * The content view, or null for none.
	 */
	protected abstract View onLoaderCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/**
	 * True shows the content, false the loading indicator in its place.
	 */
	public void setShown(boolean shown) {
		this.shown = shown;
		applyShown();
	}

	public boolean isShown() {
		return shown;
	}

	private void applyShown() {
		if (contentView != null) {
			// INVISIBLE keeps the content's size in the layout while the indicator covers it.
			contentView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		}
		if (progressView != null) {
			progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
		}
	}
}
