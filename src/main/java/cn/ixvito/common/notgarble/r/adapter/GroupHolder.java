package cn.ixvito.common.notgarble.r.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** MyCustomFormAdapter's group row: the form's title, arrow and its first three answers. */
class GroupHolder {
	TextView title;
	ImageView formSelectImg;
	/**
	 * Labels and values pair by number: lable1 with value1.
	 */
	TextView lable1;
	TextView lable2;
	TextView lable3;
	TextView value1;
	TextView value2;
	TextView value3;
}
