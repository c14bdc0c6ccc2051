package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.ixvito.common.notgarble.r.actvity.OrderDetailActivity;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.modebutton.SpecialButton;

/**
 * The button sends message 1 to the handler of its OrderDetailActivity (the one supplied), with the
 * index given at construction in arg1. initView reads both again, from the arguments and the
 * activity, so a page the system re-created (no-argument constructor) reports the same way.
 */
@SuppressLint("ValidFragment")
public class OrderDetailFrament extends BaseHttpFragment {
	private SpecialButton login_login;

	Handler handler;
	int index;

	public OrderDetailFrament() {
	}

	public OrderDetailFrament(Handler handler, int index) {
		this.handler = handler;
		this.index = index;
		Bundle args = new Bundle();
		args.putInt("index", index);
		setArguments(args);
	}

	@Override
	protected int getCreateView() {
		return R.layout.fragment_orderdetail;
	}

	@Override
	protected void initView(View view) {
		index = getArguments().getInt("index");
		handler = ((OrderDetailActivity) getActivity()).handler;
		login_login = (SpecialButton) view.findViewById(R.id.login_login);
		login_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The receiver can tell which fragment's button was pressed from the
				// message's arg1.
				handler.obtainMessage(1, index, 0).sendToTarget();
			}
		});
	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void request() {

	}

	@Override
	protected void onSuccess(String result, int responseFlag) {
	}

}
