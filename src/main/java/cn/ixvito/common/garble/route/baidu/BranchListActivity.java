/*
 * Lists the sub-points of the MapInfoBean that BaiduMapActivity passes as "extrabean", using
 * BranchListAdapter for the rows. Row clicks go to BranchItemClickListener, and the back button
 * closes the screen.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ixvito.common.notgarble.r.base.BaseActivity;
import cn.ixvito.common.notgarble.unr.bean.MapInfoBean;

/**
 * 
 * <p>Title: 支点列表</p>
 */
public class BranchListActivity extends BaseActivity implements View.OnClickListener {

	
	private ListView branchList;
	
	private MapInfoBean mapInfo;
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.up_nav_back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_branch_list);
		// BranchListAdapter.getCount reads subAboutMapInfo.size(), so this bean needs a non-null
		// list; BaiduMapActivity only starts this screen when the list is non-null.
		mapInfo = (MapInfoBean) getIntent().getSerializableExtra("extrabean");
		((ImageView) findViewById(R.id.up_nav_back_btn)).setOnClickListener(this);
		branchList = (ListView) findViewById(R.id.branch_list);
		branchList.setAdapter(new BranchListAdapter(this, mapInfo));
		branchList.setOnItemClickListener(new BranchItemClickListener(this));
	}
	
	
}
