package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;

import cn.ixvito.common.notgarble.r.picdisplay.FragmentAdapter;

import java.util.List;

/**
 * The image wall of a car's pictures: a staggered grid over picture URLs, each cell one picture,
 * as the picture-display grid (FragmentAdapter) shows them.
 */
public class CarImagesAdapter extends FragmentAdapter {

	/**
	 * list holds the picture URLs, one grid cell each.
	 */
	public CarImagesAdapter(List<String> list, Context context) {
		super(list, context);
	}
}
