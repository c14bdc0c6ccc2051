package cn.ixvito.common.notgarble.unr.bean;

/** FinalDb row: one car canon article's JSON, keyed by the article uuid. */
public class DBOnlineArticle {
	private String uuid;
	/**
	 * Article JSON kept as one text column and parsed again when read.
	 */
	private String jsonText;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getJsonText() {
		return jsonText;
	}

	public void setJsonText(String jsonText) {
		this.jsonText = jsonText;
	}
}
