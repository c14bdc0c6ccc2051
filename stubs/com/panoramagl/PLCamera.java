/*
 * Stand-in for the PanoramaGL renderer (com.panoramagl): plain stand-in. Keeps the direction it
 * was pointed at.
 */
package com.panoramagl;

public class PLCamera {
	private float pitch;
	private float yaw;

	public void lookAt(float pitch, float yaw) {
		this.pitch = pitch;
		this.yaw = yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public float getYaw() {
		return yaw;
	}
}
