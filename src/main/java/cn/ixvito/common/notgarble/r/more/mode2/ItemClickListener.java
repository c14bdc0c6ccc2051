package cn.ixvito.common.notgarble.r.more.mode2;

/**
 * Taps on the "more" grid of More_2_Activity: the same as More_1_Activity's (the tapped icon opens
 * its module; the upgrade icon checks for a new version).
 */
public class ItemClickListener extends cn.ixvito.common.notgarble.r.more.mode1.ItemClickListener {

	public ItemClickListener(More_2_Activity activity) {
		// Adds nothing; More_2_Activity gets mode1's behaviour unchanged.
		super(activity);
	}
}
