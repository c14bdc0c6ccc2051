/*
 * Serves a fixed array of strings to a wheel, and answers null for any index outside that array.
 */
package cn.ixvito.common.notgarble.r.widget.wheelview;

/**
 * The given texts, in order.
 */
public class ArrayWheelAdapter implements WheelAdapter {
	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			// Null entries are skipped, so an empty or all-null array gives 0.
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
