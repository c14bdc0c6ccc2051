package cn.ixvito.common.notgarble.r.bean;

import java.io.Serializable;

/**
 * Common head of every JSON answer of the backend: "code" (200 = ok) and "msg".
 * Answers that carry more data are parsed into subclasses that add their own fields.
 */
public class HttpJsonResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int CODE_SUCCESS = 200;

	public int code;
	public String msg;

	public boolean isSuccess() {
		// Any other code counts as failure, also 0 when the JSON has no "code".
		return code == CODE_SUCCESS;
	}
}
