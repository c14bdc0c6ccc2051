package cn.ixvito.common.notgarble.r.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/**
 * Base of the app's fragments: short toasts.
 */
public abstract class BaseFragment extends Fragment {

	private Context toastContext() {
		// The application is preferred, so a toast still shows after the fragment is detached and
		// getActivity() is null.
		ServiceApplication app = ServiceApplication.getInstance();
		if (app != null) {
			return app;
		}
		return getActivity();
	}

	protected void showToast(String text) {
		Context context = toastContext();
		// A null text, or no context at all, shows nothing.
		if (context != null && text != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	protected void showToast(int resId) {
		Context context = toastContext();
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The manager of fragments placed inside this one. support-v4 r7 has no nested fragments, so
	 * it is the Activity's manager: a child goes into a container of this fragment's view, which is
	 * part of the Activity's views.
	 */
	public android.support.v4.app.FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}
}
