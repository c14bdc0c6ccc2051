package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/** A car model's pictures, by category. */
public class CarLook extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * One entry per picture category, each with its own pictures and hotspots.
	 */
	public List<CarPic> productLook;
}
