/*
 * Stand-in for the PanoramaGL renderer (com.panoramagl): plain stand-in, no OpenGL here.
 * The view side of a panorama screen and its listener.
 */
package com.panoramagl;

public interface PLIView {

	/** Told of the view's events; the stand-in never draws, so only what a caller does reaches it. */
	abstract class Listener {
		public void onLoad() {
		}

		public void onInternalException(Throwable throwable) {
		}

		public void onEnter(PLIView view) {
		}

		public void onDraw(PLIView view) {
		}
	}

	PLIPanorama getPanorama();
}
