package cn.ixvito.common.notgarble.r.widget.wheelview;

/**
 * Told when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
	/**
	 * oldValue and newValue are item indexes. Called only when they differ.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
