package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** One picture category of a car model: its name, its pictures and each picture's hotspots. */
public class CarPic implements Serializable {
	/**
	 * The lists are ArrayList, a Serializable type, so the whole object can be written out.
	 */
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String name;
	/** the picture urls */
	public ArrayList<String> pic;
	/** the hotspots of each picture, in the order of pic */
	public ArrayList<Point> picPoint;
}
