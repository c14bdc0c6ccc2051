package cn.ixvito.common.notgarble.unr.bean;

/** One answer of a submitted form: the field's label and the value given. */
public class CustomFormResultItem {
	/**
	 * Both are strings; a date or a choice answer is stored as text too.
	 */
	public String label;
	public String value;
}
