package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * The whole car canon book (url_download_book): its version, categories with full articles, the
 * category pictures and, per article in order, the article's pictures.
 */
@JsonAdapter(ResultMembersFactory.class)
public class DownLoadCarCanonResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public String version;
	public List<String> cartegoryImgs;
	/**
	 * One inner list per article, in book order: index i holds the pictures of the i-th article.
	 */
	public List<List<String>> cararticleImgs;
	public List<CarCanons> carCanons;
}
