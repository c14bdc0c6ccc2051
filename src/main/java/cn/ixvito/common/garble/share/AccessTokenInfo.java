package cn.ixvito.common.garble.share;

/**
 * A token received from an authorization screen: token, the user's id on the platform (openid,
 * Sina's uid) and the absolute expiry time in milliseconds.
 */
public class AccessTokenInfo {
	private String token;
	private String openId;
	/**
	 * 0 until set.
	 */
	private long expiresTime;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** Sina calls the user id uid; it is the same value as the openid. */
	public String getUid() {
		return openId;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/**
	 * Writes the same field as setExpiresTime, so the value must already be absolute milliseconds,
	 * not a lifetime in seconds.
	 */
	public void setExpiresAt(long expiresAt) {
		this.expiresTime = expiresAt;
	}
}
