package cn.ixvito.common.notgarble.unr.bean;

/** A test-drive reservation row: picture url, member name, reserve time (yyyy-MM-dd HH:mm:ss), car. */
public class DriveOrderBean {
	public String url;
	public String memberName;
	/**
	 * The fixed width yyyy-MM-dd HH:mm:ss text sorts by time as a plain string.
	 */
	public String reserveTime;
	public String carName;
}
