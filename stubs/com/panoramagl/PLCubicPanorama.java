/*
 * Stand-in for the PanoramaGL renderer (com.panoramagl): plain stand-in. A cube of six faces; it
 * keeps the image given for each face.
 */
package com.panoramagl;

import com.panoramagl.enumerations.PLCubeFaceOrientation;

import java.util.EnumMap;
import java.util.Map;

public class PLCubicPanorama implements PLIPanorama {
	private final Map<PLCubeFaceOrientation, PLImage> faces = new EnumMap<PLCubeFaceOrientation, PLImage>(
			PLCubeFaceOrientation.class);
	private final PLCamera camera = new PLCamera();

	public void setImage(PLImage image, PLCubeFaceOrientation face) {
		faces.put(face, image);
	}

	public PLImage getImage(PLCubeFaceOrientation face) {
		return faces.get(face);
	}

	@Override
	public PLCamera getCamera() {
		return camera;
	}
}
