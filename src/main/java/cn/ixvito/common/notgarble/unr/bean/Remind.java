package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * The member centre's red dots: "1" where a module has something new for the user.
 */
public class Remind extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * These are strings, not booleans: compare with "1". Null means the answer left that module
	 * out.
	 */
	public String modulecarhelp;
	public String modulecenternotification;
	public String modulecenterreplyconsult;
	public String moduledrivecarreserve;
	public String modulemaintenancecarreserve;
}
