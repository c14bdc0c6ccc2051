package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One nearby category of PeripheryActivity (the myaround answer): its number indexes the station
 * names, icons and radii of the screen.
 */
public class AroundBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Used as an index, so it must stay within the screen's arrays.
	 */
	public int aroundNumber;
}
