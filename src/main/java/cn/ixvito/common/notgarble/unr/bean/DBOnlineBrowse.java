package cn.ixvito.common.notgarble.unr.bean;

/** FinalDb row: the car canon book's list JSON (always row 1). */
public class DBOnlineBrowse {
	/**
	 * Only row 1 is used, so there is at most one list.
	 */
	private int id;
	private String jsonText;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJsonText() {
		return jsonText;
	}

	public void setJsonText(String jsonText) {
		this.jsonText = jsonText;
	}
}
