package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of the consult history request: one page of messages, newest first.
 */
public class ConsultResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Index 0 is the newest message of the page.
	 */
	public List<Consult> consult;
}
