package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * The signed-in member, as the login / registration answer gives it (code and msg of the
 * answer included).
 */
public class User extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public String name;
	/** photo url on the server */
	public String url;
	/** photo picked on this device */
	public String imagePath;
	/** background url on the server */
	public String bgUrl;
	/** background picked on this device */
	public String bgPath;
	/** 1: administrator, 0: member */
	public int isManager;
	/** administrator's user code (ptusercode), empty for a member */
	public String adminCode;

	public User() {
	}

	/**
	 * Sets only name and photo url; every other field keeps its default, so isManager is 0.
	 */
	public User(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getAdminCode() {
		return adminCode;
	}

	/** The member's identity on this device: the member name. */
	public String getId() {
		// The name serves as the id, so two members with the same name share one identity here.
		return name;
	}
}
