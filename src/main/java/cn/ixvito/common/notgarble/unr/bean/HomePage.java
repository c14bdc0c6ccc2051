package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The homepage element of model.xml: the home layout, how many icons the home shows
 * before "more", and the icons.
 */
public class HomePage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String layout;
	/**
	 * Icons past this count go behind "more"; the list itself keeps all of them.
	 */
	public int maxCount;
	public List<HomeIcon> homepage = new ArrayList<HomeIcon>();
}
