package cn.ixvito.common.notgarble.unr.bean;

/**
 * The more element of model.xml: the "more" screen's layout and its cell look.
 */
public class ModelMore extends BaseHomeBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Both values are model.xml text, kept as read and not parsed here.
	 */
	public String name;
	public String layout;
}
