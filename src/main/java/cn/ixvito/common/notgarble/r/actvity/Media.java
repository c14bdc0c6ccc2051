package cn.ixvito.common.notgarble.r.actvity;

/**
 * A picture the member took for their homepage, kept in the local database before it is
 * published (table Media).
 */
public class Media {
	/**
	 * Row id of the picture in the local Media table.
	 */
	public int id;
	/** the member it belongs to (ServiceApplication.getPersonal().getId()) */
	public String personId;
	/** the picture file */
	public String url;
	/** when it was taken, ms */
	public long createTime;
}
