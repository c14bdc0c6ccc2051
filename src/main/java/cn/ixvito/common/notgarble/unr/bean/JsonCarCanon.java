package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

/** The "result" of a car canon book answer: category pictures and categories with articles. */
public class JsonCarCanon {
	/**
	 * Not Serializable, so it cannot go into an Intent extra as it stands.
	 */
	public List<String> cartegoryImgs;
	public List<CarCanons> carCanons;
}
