package cn.ixvito.common.notgarble.r.adapter;

import android.widget.TextView;

/** MyCustomFormAdapter's child row: one more answer, label and value. */
class ItemHolder {
	TextView childLable;
	TextView childValue;
}
