package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of contact rows on AboutActivity2 (the company itself, a branch...): its title, the name
 * of its vCard file and its rows.
 */
public class SubAbout implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	/**
	 * Only a file name: it is neither a path nor the vCard content itself.
	 */
	public String vcardFileName;
	public List<AboutColumn> columns;
}
