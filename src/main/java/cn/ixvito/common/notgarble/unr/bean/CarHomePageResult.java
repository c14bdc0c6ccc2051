package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A home screen's banner answer: the banner entries and the status fields the home screens read
 * (each banner endpoint answers with the status its screen checks).
 */
public class CarHomePageResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Which status field decides depends on the layout; the others keep their defaults.
	 */
	public List<CarHomePage> homePages;
	/** "success" when the list is good (layouts 4, 5) */
	public String mesType;
	/** true when the list is good (layout 6) */
	public boolean success;
	/** 0 when the list is good (layouts 15, 16) */
	public int state = -1;
	/** "1" when the list is good (layouts 17, 18) */
	public String code;
	public String msg;
}
