package cn.ixvito.common.notgarble.r.widget.wheelview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	/** number of items */
	int getItemsCount();

	/** the text of an item, or null when index is out of range */
	String getItem(int index);

	/** the length of the longest item, or -1 when not known */
	int getMaximumLength();
}
