package cn.ixvito.common.notgarble.unr.bean;

/** One cell of a home screen's title strip (layouts 12, 13): its title and colours. */
public class HomeHScrollViewBean extends BaseHomeBean {
	/**
	 * Adds no fields; everything, msgid included, comes from BaseHomeBean.
	 */
	private static final long serialVersionUID = 1L;
}
