package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The relation element of model.xml: its userDefined entries.
 */
public class Relation implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so Version.relation can be iterated before any entry is read.
	 */
	public List<UserDefined> userDefineds = new ArrayList<UserDefined>();
}
