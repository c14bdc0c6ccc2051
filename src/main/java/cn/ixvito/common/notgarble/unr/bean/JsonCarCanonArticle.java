package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

/** The "result" of an article answer: title, HTML content and the pictures it shows. */
public class JsonCarCanonArticle {
	/**
	 * Not Serializable, unlike most beans here, so no Intent extra as is.
	 */
	public String title;
	public String content;
	public List<String> cararticleImgs;
}
