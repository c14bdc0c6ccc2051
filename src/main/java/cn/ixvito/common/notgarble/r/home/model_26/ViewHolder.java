/*
 * Keeps the image, background, icon and title views of one cell together, so they are looked up
 * once per cell view.
 */
package cn.ixvito.common.notgarble.r.home.model_26;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.rounded.RoundedImageView;

/** The views of one cell of MyAdapter. */
class ViewHolder {
	RoundedImageView moduleImage;
	LinearLayout moduleBg;
	ImageView moduleIcon;
	TextView moduleTitle;
}
