package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/** A homepage: its header and a page of its timeline. */
public class MyHomePageInfo extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public MyHomepageInfoBean mInfo;
	/**
	 * Either field is null when the answer leaves that key out.
	 */
	public List<HomepagePicInfo> aInfo;
}
