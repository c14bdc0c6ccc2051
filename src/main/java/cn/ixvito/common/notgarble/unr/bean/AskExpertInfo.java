package cn.ixvito.common.notgarble.unr.bean;

/** One expert question and its answer, as the list and the detail show it. */
public class AskExpertInfo extends AskExpert.AskExpertDialog {
	/**
	 * Adds no fields; everything it carries comes from AskExpert.AskExpertDialog.
	 */
	private static final long serialVersionUID = 1L;
}
