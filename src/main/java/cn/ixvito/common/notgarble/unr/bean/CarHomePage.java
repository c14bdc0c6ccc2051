package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One entry of a home screen's advertising list: what it shows and which module, product
 * category or product it opens.
 */
public class CarHomePage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String url;
	/** position of the module it opens; -1 opens nothing */
	public int indexNum = -1;
	/** UUID of the module (a home icon's param) it opens */
	public String moduleTenantUUID;
	/** product it opens, "" if none */
	public String productUUID = "";
	/** product category it opens, "" if none */
	public String categoryUUID = "";
	/** name shown for the entry (title of the page it opens) */
	public String name;
	/** the entry's own id */
	public String id;
	/** module (a home icon's param) the entry opens */
	public String modelID;
	/** news item the entry opens, null if none */
	public String informationid;
	/** web address the entry opens */
	public String link;
	/** kind of entry (e.g. an alarm or a reminder) */
	public String type;
	/** product (goods) the entry opens, null if none */
	public String goodid;
	/** id of the entry in the car home pages */
	public String carHomePageId;
}
