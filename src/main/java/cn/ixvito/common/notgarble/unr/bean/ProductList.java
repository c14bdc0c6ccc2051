package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One product of the product centre.
 */
public class ProductList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	/**
	 * url is the single list picture; urls, below, holds the detail carousel.
	 */
	public String name;
	/** picture url */
	public String url;
	/** pictures of the detail screen's carousel */
	public List<String> urls;
	public String description;
	/** rich text (html) of the product's details */
	public String details;
	/** picture urls found in details, for the image viewer */
	public List<String> richUrls;
	/** whether the consult / leave message / call bar is shown */
	public boolean isShow;
	/**
	 * The number behind the call bar; the bar itself shows only when isShow is true.
	 */
	public String contactPhone;
	/** the parameter table */
	public List<ProductDataList> productDataList;
	/** message count and the newest messages */
	public MessageLeaveListResult showArea;
}
