package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.common.ViewWebActivity;
import android.content.Intent;
import android.content.Context;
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
	/** home module key a banner opens (layouts 2, 3): carsource, parts, oil, beautiful, more */
	public String jump;
	/** picture of the banner (layout 6) */
	public String cover;
	/** page address a banner opens */
	public String linkurl;
	/** module the banner opens, as a home icon's layout / param / code / Activity class */
	public String layout;
	public String param;
	public String code;
	public String className;
	/** business target the banner opens (e.g. {"biz": "usercenter"}), null if none */
	public String param_json;
	/** picture size */
	public int width;
	public int height;
	/** notice a banner opens (layout 10): its id and type */
	public String pkid;

	/** Opens the banner's link in the in-app web page screen; a banner without a link opens nothing. */
	public void openWebView(Context context) {
		if (linkurl == null || linkurl.length() == 0) {
			return;
		}
		Intent intent = new Intent(context, ViewWebActivity.class);
		intent.putExtra(ViewWebActivity.FILL_URL, linkurl);
		intent.putExtra(ViewWebActivity.FILL_TITLE, title);
		context.startActivity(intent);
	}
}
