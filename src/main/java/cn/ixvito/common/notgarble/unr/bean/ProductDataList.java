package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One name/value row of a product's parameter table.
 */
public class ProductDataList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String itemName;
	/**
	 * The value is kept as text as given, units included, and never parsed.
	 */
	public String itemValue;
}
