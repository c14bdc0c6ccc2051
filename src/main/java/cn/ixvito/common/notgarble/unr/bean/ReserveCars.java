package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A car type a member can pick: its uuid and name.
 */
public class ReserveCars implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * uuid identifies the car type; name is the text the picker shows.
	 */
	public String uuid;
	public String name;
}
