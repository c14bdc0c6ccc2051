package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The map screen's main point with its branches: the "aboutMapInfo" object of the map info answer
 * (parsed with Gson), handed to the branch list as the "extrabean" extra.
 */
public class MapInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson reads and writes the private fields directly, so parsing does not go through the
	 * setters.
	 */
	private String name;

	private String address;

	/** One or more numbers separated by commas. */
	private String tel;

	/** "lat,lng". */
	private String coordinate;

	/** The branches; null when the point has none. */
	public List<SubMapInfoBean> subAboutMapInfo;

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

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	/**
	 * Returns the list itself, not a copy, so changes through it show in this bean; it may be
	 * null.
	 */
	public List<SubMapInfoBean> getSubAboutMapInfo() {
		return subAboutMapInfo;
	}

	public void setSubAboutMapInfo(List<SubMapInfoBean> subAboutMapInfo) {
		this.subAboutMapInfo = subAboutMapInfo;
	}

}
