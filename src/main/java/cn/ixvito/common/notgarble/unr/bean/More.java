/*
 * Holds the icons the "more" screen shows.
 */
package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The icons handed to the "more" screen.
 */
public class More implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<HomeIcon> homepage;

	public More(List<HomeIcon> homepage) {
		// Null becomes an empty list; other lists are copied, so the caller's later changes don't
		// reach it.
		this.homepage = homepage == null ? new ArrayList<HomeIcon>() : new ArrayList<HomeIcon>(homepage);
	}
}
