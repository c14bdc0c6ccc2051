package cn.ixvito.common.notgarble.r.picdisplay;

import cn.ixvito.common.notgarble.r.widget.pulltorefresh.STGVImageView;

/**
 * Cell view cache of the picture grid's FragmentAdapter: the picture, kept in the convertView's tag.
 */
class Holder {
	/**
	 * Filled once when a cell is inflated and read back from the tag afterwards.
	 */
	STGVImageView image1;
}
