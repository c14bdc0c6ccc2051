/*
 * Stand-in for the PanoramaGL renderer (com.panoramagl): plain stand-in. Keeps its bitmap.
 */
package com.panoramagl;

import android.graphics.Bitmap;

public class PLImage {
	private final Bitmap bitmap;
	private final boolean copy;

	public PLImage(Bitmap bitmap, boolean copy) {
		this.bitmap = bitmap;
		this.copy = copy;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isCopy() {
		return copy;
	}
}
