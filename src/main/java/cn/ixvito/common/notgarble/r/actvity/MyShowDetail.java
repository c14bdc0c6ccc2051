package cn.ixvito.common.notgarble.r.actvity;

import android.os.Bundle;
import android.view.View;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.fragment.MyShowDetailFragment;

/**
 * Host of one show's detail: MyShowDetailFragment, given this screen's extras ("myCarShow", the
 * show; "isMyShow").
 */
public class MyShowDetail extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_show_detail);
		if (savedInstanceState == null) {
			MyShowDetailFragment fragment = new MyShowDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.show_detail_content, fragment).commit();
		}
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.show_detail_title);
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}
}
