package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * The member's own data, as the profile screens load and save it.
 */
public class Member implements Serializable {
	/**
	 * Serializable, so every field type must be too; all here are strings or ints.
	 */
	private static final long serialVersionUID = 1L;

	public String name;
	public String nickName;
	/** 1: man, 2: woman */
	public int sex;
	public String phone;
	public String email;
	/** "yyyy-MM-dd" */
	public String birthday;
	public String address;
	/** name of the member's car type (car version) */
	public String categoryName;
	/** the member's licence plate (car version) */
	public String licensePlate;
}
