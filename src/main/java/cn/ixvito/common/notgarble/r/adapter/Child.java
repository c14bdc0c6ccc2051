package cn.ixvito.common.notgarble.r.adapter;

import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.widget.BImageView;

/**
 * Views of one message row of MessageAdapter, kept as the row's tag: the user's own bubble and the
 * service's bubble (with the avatar), and the service name.
 */
class Child {
	/**
	 * meView holds the user's own bubble, kefuView the service's bubble with its avatar.
	 */
	View meView;
	View kefuView;
	TextView message_me;
	TextView message_service;
	BImageView message_child_name_kefu;
	TextView kefu;
}
