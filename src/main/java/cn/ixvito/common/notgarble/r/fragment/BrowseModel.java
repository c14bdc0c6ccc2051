package cn.ixvito.common.notgarble.r.fragment;

import java.io.Serializable;

/**
 * A page the in-app browser opens: its title, address and the id, type and source of the message
 * it comes from.
 */
public class BrowseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String url;
	public String id;
	public String type;
	public String source_object;

	/**
	 * type and source_object stay null until their setters are called.
	 */
	public BrowseModel(String name, String url, String id) {
		this.name = name;
		this.url = url;
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSource_object(String source_object) {
		this.source_object = source_object;
	}
}
