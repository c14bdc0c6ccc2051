package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.garble.share.ShareContent;

import java.io.Serializable;
import java.util.List;

/**
 * What the full-screen image viewer shows: the image urls, the one to open first and what its
 * share button shares.
 */
public class LookImage implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<String> images;
	/**
	 * Position in images of the first picture; keep it within 0..images.size()-1.
	 */
	public int index;
	public ShareContent message;
}
