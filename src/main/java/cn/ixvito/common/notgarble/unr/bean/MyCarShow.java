package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One entry of a member's car show (kept by the Application while the show screens run).
 */
public class MyCarShow implements Serializable {
	private static final long serialVersionUID = 1L;
}
