package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of a video list page.
 */
public class VideoListResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Not initialised here, so null until filled; check before iterating.
	 */
	public List<VideoBean> videos;
}
