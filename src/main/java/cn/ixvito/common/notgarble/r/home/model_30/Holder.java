package cn.ixvito.common.notgarble.r.home.model_30;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of MyAdapter: a left and a right tile. */
class Holder {
	/**
	 * Fields come in pairs, one for each of the row's two tiles.
	 */
	ImageView home_30_leftiv, home_30_rightiv;
	TextView home_30_lefttv, home_30_righttv;
	LinearLayout home_30_leftll, home_30_rightll;
	LinearLayout home_30_leftllcontainer, home_30_rightllcontainer;
}
