/*
 * Holds one branch's name, address, phone and coordinate behind plain getters and setters: the
 * same four fields as MapInfoBean but with no branch list, so branches don't nest.
 */
package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One branch of the map screen's main point, an entry of MapInfoBean.subAboutMapInfo (parsed with Gson).
 */
public class SubMapInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String address;

	private String tel;

	/** "lat,lng". */
	private String coordinate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Returned as stored; splitting the "lat,lng" text is left to the caller.
	 */
	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

}
