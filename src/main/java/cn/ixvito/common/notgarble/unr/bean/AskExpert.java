package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/** A page of expert questions with their answers. */
public class AskExpert extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Entries are typed as the AskExpertInfo subclass, not the nested AskExpertDialog it extends;
	 * both carry the same fields.
	 */
	public List<AskExpertInfo> expertDialog;

	/** One question and its answer. */
	public static class AskExpertDialog implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String title;
		public String content;
		public String createByName;
		public String createByUrl;
		/** "yyyy-MM-dd" */
		public String createDate;
		public String replyContent;
		public List<String> urls;
	}
}
