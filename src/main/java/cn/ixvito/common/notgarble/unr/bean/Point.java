package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A car picture with its hotspots. */
public class Point implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
	/**
	 * The hotspot positions are relative to this url's picture.
	 */
	public ArrayList<PicPoint> point;
}
