package cn.ixvito.common.garble.share;

/**
 * The Tencent Weibo token TencentShare saves and loads; expiresTime is absolute, in milliseconds.
 */
class TencentToken {
	final TencentShare share;
	String accessToken;
	String openid;
	String openkey;
	long expiresTime;

	TencentToken(TencentShare share) {
		this.share = share;
	}

	@Override
	public String toString() {
		// Prints every field, accessToken and openkey among them.
		return "TencentToken [accessToken=" + accessToken + ", openid=" + openid + ", openkey="
				+ openkey + ", expiresTime=" + expiresTime + "]";
	}
}
