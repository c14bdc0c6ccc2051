package cn.ixvito.common.notgarble.unr.util;

/**
 * What a home grid cell opens (layout 14), as the argument of BaseHomeActivity.satrtAct: MORE the
 * "more" page; a cell whose msgid is Car_Group_Buy (the group-buy module) opens Car_Group_Buy_14.
 */
public final class MessageId {
	/** satrtAct's "more" page */
	public static final int MORE = 4;
	/** msgid of the group-buy module's cell */
	public static final int Car_Group_Buy = 1001;
	/** satrtAct argument of the group-buy module in layout 14: the fifth icon */
	public static final int Car_Group_Buy_14 = 44;

	/**
	 * Holds constants only; nothing creates instances.
	 */
	private MessageId() {
	}
}
