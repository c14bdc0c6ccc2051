package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/** One article of the car canon book (online answer or saved copy): its result's members. */
@JsonAdapter(ResultMembersFactory.class)
public class CarCanonArticleResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Read from inside the answer's result object through ResultMembersFactory, not from the top
	 * level.
	 */
	public String title;
	public String content;
	public List<String> cararticleImgs;
}
