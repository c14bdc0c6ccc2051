package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * Answer of the member data request: the member, the sexes to choose from and, in the car
 * version, the car types.
 */
public class MemberResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public Member member;
	/**
	 * The codes match Member.sex (1 man, 2 woman), so a chosen code can be stored there.
	 */
	public List<Sex> sexDictionary;
	public List<ReserveCars> reserveCars;
}
