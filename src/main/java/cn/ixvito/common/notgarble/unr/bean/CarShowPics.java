package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The picture urls of a car image wall. */
public class CarShowPics implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * ArrayList, a Serializable type, so the bean can be written out whole.
	 */
	public ArrayList<String> urls;
}
