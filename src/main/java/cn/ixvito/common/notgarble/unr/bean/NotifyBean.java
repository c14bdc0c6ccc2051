package cn.ixvito.common.notgarble.unr.bean;

import android.app.Activity;

/**
 * The screen a module param leads to: its class, the icon (HomeIcon or CenterIcon) and
 * type 1 for a home icon, 2 for a centre icon.
 */
public class NotifyBean {
	public Class<Activity> clazz;
	/**
	 * Cast obj by type: 1 gives a HomeIcon, 2 a CenterIcon.
	 */
	public Object obj;
	public int type;
}
