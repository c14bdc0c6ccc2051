// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	private boolean needAddress;

	public LocationClientOption() {
	}

	/** When set, fixes carry the city and address line. */
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}
}
