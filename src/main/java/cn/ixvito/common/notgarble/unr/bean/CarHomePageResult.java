package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A home screen's banner answer: code (1 or 200 = ok), msg and the list of banner entries.
 */
public class CarHomePageResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String msg;
	public List<CarHomePage> homePages;
}
