package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The company's "about" data as AboutActivity2 shows it: pictures, summary, its own contact rows
 * and the groups that follow them.
 */
public class NewAbout implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Serializable, so AboutColumn and SubAbout must be too when this object is passed along.
	 */
	public List<String> urls;
	public String summary;
	public List<AboutColumn> columns;
	public List<SubAbout> subAbout;
}
