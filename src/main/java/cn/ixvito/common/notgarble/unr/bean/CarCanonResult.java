package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/** The car canon book's list (url_online_browse, or the copy saved on download): its result's members. */
@JsonAdapter(ResultMembersFactory.class)
public class CarCanonResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * These names are the JSON keys inside result, so keep their spelling when renaming the
	 * fields.
	 */
	public List<String> cartegoryImgs;
	public List<CarCanons> carCanons;
}
