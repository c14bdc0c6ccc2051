package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A homepage's header. isFollow: 0 my own page (no follow button), 1 followed, 2 not followed.
 */
public class MyHomepageInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** the page owner's uuid */
	public String createBy;
	public String name;
	public String url;
	public String bgUrl;
	/**
	 * The counts are kept as text; parse them before any arithmetic.
	 */
	public String followCount;
	public String fansCount;
	public String picCount;
	public int isFollow;
}
