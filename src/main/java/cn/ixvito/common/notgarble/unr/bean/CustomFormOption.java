package cn.ixvito.common.notgarble.unr.bean;

/** A choice on the selection screen: its index (-1: "select all"), text and whether it is ticked. */
public class CustomFormOption {
	/**
	 * Position in the item's comma separated options; -1 for the select-all row.
	 */
	public int index;
	public String option;
	public boolean isAll;
	public boolean ischeck;
}
