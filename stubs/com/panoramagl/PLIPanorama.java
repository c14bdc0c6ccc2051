/*
 * Stand-in for the PanoramaGL renderer (com.panoramagl): plain stand-in. A panorama's camera.
 */
package com.panoramagl;

public interface PLIPanorama {
	PLCamera getCamera();
}
