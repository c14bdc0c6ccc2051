package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.modebutton.SpecialButton;

/**
 * The button sends message 1 to the supplied handler, with the index given at construction in arg1.
 */
@SuppressLint("ValidFragment")
public class OrderDetailFrament extends BaseHttpFragment {
	private SpecialButton login_login;

	Handler handler;
	int index;

	public OrderDetailFrament(Handler handler, int index) {
		this.handler = handler;
		this.index = index;
	}

	@Override
	protected int getCreateView() {
		return R.layout.fragment_orderdetail;
	}

	@Override
	protected void initView(View view) {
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
