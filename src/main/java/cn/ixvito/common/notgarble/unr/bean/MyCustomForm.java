package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

/** The result of custom_form: the forms the user submitted. */
public class MyCustomForm {
	/**
	 * Not Serializable, so it cannot go into an Intent extra as it stands.
	 */
	public List<CustomFormResult> formDatas;
}
