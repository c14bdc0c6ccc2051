package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

/**
 * A submitted form: its title and answers; lable1..3/value1..3 hold the first three answers for
 * the group row, isExpand the group arrow.
 */
public class CustomFormResult {
	public String title;
	public List<CustomFormResultItem> content;
	/**
	 * transient: Gson leaves these out, so they are filled on the client from content.
	 */
	public transient String lable1;
	public transient String lable2;
	public transient String lable3;
	public transient String value1;
	public transient String value2;
	public transient String value3;
	public transient boolean isExpand;
}
