package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The member centre of model.xml: its layout and its icons. Members see the icons with
 * isManager 0; an administrator (a user code is known) sees every icon.
 */
public class Center implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String LAYOUT_1 = "layoutcenter1";
	public static final String LAYOUT_2 = "layoutcenter2";

	public String layout;
	/** every icon, in model.xml order */
	public List<CenterIcon> center = new ArrayList<CenterIcon>();

	private List<CenterIcon> userCenter;
	private HashMap<String, List<CenterIcon>> adminCenters = new HashMap<String, List<CenterIcon>>();

	/**
	 * Icons of a plain member: those with isManager 0.
	 */
	public List<CenterIcon> getUserCenter() {
		// Filtered once and then cached; icons added to center later appear only after
		// reAdminCenter().
		if (userCenter == null) {
			userCenter = new ArrayList<CenterIcon>();
			for (CenterIcon icon : center) {
				if (!icon.isManagerIcon()) {
					userCenter.add(icon);
				}
			}
		}
		return userCenter;
	}

	/**
	 * Icons of the administrator with the given user code: every member icon and every
	 * administrator icon, in model.xml order. Kept per code until {@link #reAdminCenter()}.
	 */
	public List<CenterIcon> getAdminCenter(String code) {
		// A null code and "" share one cache slot.
		String key = code == null ? "" : code;
		List<CenterIcon> list = adminCenters.get(key);
		if (list == null) {
			// Shallow copy of every icon with no filtering, so adding to or removing from the
			// returned list leaves center as it is.
			list = new ArrayList<CenterIcon>(center);
			adminCenters.put(key, list);
		}
		return list;
	}

	/**
	 * Drops the lists built so far, so that they are built again from the icons (after the
	 * administrator code or the icons have changed).
	 */
	public void reAdminCenter() {
		userCenter = null;
		adminCenters.clear();
	}

	/**
	 * 1 for layoutcenter1, 2 for layoutcenter2, 0 for any other layout.
	 */
	public int getCenterModel() {
		// Constant first, so a null layout yields 0 instead of throwing.
		if (LAYOUT_1.equals(layout)) {
			return 1;
		} else if (LAYOUT_2.equals(layout)) {
			return 2;
		}
		return 0;
	}
}
