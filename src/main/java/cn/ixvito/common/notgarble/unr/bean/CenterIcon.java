package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One icon of the member centre (centericon element of model.xml).
 */
public class CenterIcon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String param;
	public String code;
	public String layout;
	public String title;
	/** 0: shown to every member; 1: shown only in the administrator's centre */
	public int isManager;

	public boolean isManagerIcon() {
		// Only exactly 1 marks an administrator icon; 0 and any other value count as member icons.
		return isManager == 1;
	}

	/** the member centre shows a red dot on this icon (from the remind query) */
	public boolean isShowRed;
}
