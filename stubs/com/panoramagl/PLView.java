/*
 * Stand-in for the PanoramaGL renderer (com.panoramagl): plain stand-in. PLView is the Activity a
 * panorama screen extends; here the GL surface is a plain View, and the view keeps what it is
 * given (listener, lock, panorama) without drawing it.
 */
package com.panoramagl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class PLView extends Activity implements PLIView {
	private PLIView.Listener listener;
	private PLIPanorama panorama;
	private boolean locked;
	private int resets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View surface = new View(this);
		setContentView(onContentViewCreated(surface));
	}

	/** Gives a subclass the surface to wrap; the returned view becomes the content. */
	protected View onContentViewCreated(View contentView) {
		return contentView;
	}

	public Activity getActivity() {
		return this;
	}

	public void setListener(PLIView.Listener listener) {
		this.listener = listener;
	}

	public PLIView.Listener getListener() {
		return listener;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	/** Puts the camera back; the stand-in counts the calls. */
	public void reset() {
		// Camera pitch and yaw stay unchanged here, unlike PanoramaGL's reset.
		resets++;
	}

	public void setPanorama(PLIPanorama panorama) {
		this.panorama = panorama;
		if (listener != null) {
			listener.onLoad();
		}
	}

	@Override
	public PLIPanorama getPanorama() {
		return panorama;
	}
}
