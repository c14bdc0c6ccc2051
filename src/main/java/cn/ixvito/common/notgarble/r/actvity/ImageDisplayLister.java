package cn.ixvito.common.notgarble.r.actvity;

/**
 * Loads one picture of a carousel (AdvertisingView2D) into its view: the screen decides how.
 */
public interface ImageDisplayLister {
	/**
	 * The implementing screen loads url into imageview however it likes.
	 */
	void displayImage(String url, ScaleImageView imageview);
}
