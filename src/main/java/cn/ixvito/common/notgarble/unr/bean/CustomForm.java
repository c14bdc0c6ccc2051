package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

/**
 * A module's form (api_formLayout): its uuid, the prompt HTML above the fields, the fields and the
 * confirm HTML shown after a submit (empty: none).
 */
public class CustomForm {
	public String uuid;
	public String promp;
	public String confirm;
	/**
	 * The form itself is not Parcelable, but its items are, so an item can pass to another screen
	 * alone.
	 */
	public List<CustomFormItem> items;
}
