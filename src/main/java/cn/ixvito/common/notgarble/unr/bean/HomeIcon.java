package cn.ixvito.common.notgarble.unr.bean;

/**
 * One home icon of model.xml (homeicon element and its first module element).
 */
public class HomeIcon extends BaseHomeBean {
	private static final long serialVersionUID = 1L;
	/** prefix of codeHead */
	public static final String CODE_HEAD_PREFIX = "A";

	/** position of the icon, from the index attribute */
	public int index;
	/** module UUID */
	public String param;
	public String code;
	public String layout;
	/** Activity class resolved from code and layout */
	public String className;
	/** nested second level module, if any */
	public Module module;
	/**
	 * Short key of this icon, unique among the icons: "A" + index (e.g. "A1"). Set by
	 * {@link Version#sort()}; {@link #getCodeHead()} computes it when it is not set yet.
	 */
	public String codeHead;

	public String getCodeHead() {
		// Built here only when sort() has not set it; a later change to index is not reflected.
		if (codeHead == null) {
			codeHead = CODE_HEAD_PREFIX + index;
		}
		return codeHead;
	}

	/** page address the icon opens (a banner's link) */
	public String url;

	/** picture size of a banner that opens this icon's module */
	public int width;
	public int height;
	/** JSON naming a business target the icon opens (e.g. {"biz": "usercenter"}), null if none */
	public String param_json;

	/** The business target json names ({"biz": "usercenter"}: the member centre); null for none or bad JSON. */
	public ISBizEntity getBizEntity(String json) {
		try {
			// Bad JSON and runtime failures are both caught below, so this method never throws; a
			// missing biz key matches no target.
			String biz = new org.json.JSONObject(json).optString("biz");
			// Only the user-centre target is known; every other biz yields null.
			if (ISUserCenter.BIZ.equals(biz)) {
				return new ISUserCenter();
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Reached for unknown targets and for failures alike; callers cannot tell them apart.
		return null;
	}
}
