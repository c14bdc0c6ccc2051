/*
 * Shows the member center as a grid of icon cells built from the version's center configuration,
 * with a logout button in the top bar. onCreate sets the layout, then initView fills the grid and
 * adds the button, and then setViewListener wires item taps. A tap opens the screen for the icon's
 * code only when the application resolves a class for it. The adapter is redrawn on every resume,
 * and red-point data that arrives through requestRedmarkInfoSuccess is pushed into the adapter.
 */
package cn.ixvito.common.notgarble.r.center.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseMemberCenterActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.unr.bean.Center;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.Remind;

import java.util.List;

/**
 * 个人中心1
 * 
 */
public class MemberCenterActivity_1 extends BaseMemberCenterActivity{
	private GridView grid;
	private CommonDialog dialog;
	MemberCenterAdapter_1 adapter;
	
	private void initView() {
		initTopView();

		grid = (GridView) findViewById(R.id.member_center_grid);
		setGridData();
		ImageView logOutImg = new ImageView(this);
		logOutImg.setImageResource(R.drawable.com_topbar_btn_logout);
		// onClick switches on this id 1 to recognise the logout button.
		logOutImg.setId(1);
		logOutImg.setOnClickListener(this);
		setRightView(logOutImg);
	}

	private void logOut() {
		// The dialog is built once on the first logout tap and reused on later taps.
		if (dialog == null) {
			dialog = new CommonDialog(this);
			dialog.setEnterButton(getString(R.string.ok_text), new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The dialog is dismissed first, then the application's logOut runs with this
					// activity.
					dialog.dismiss();
					((ServiceApplication) getApplication()).logOut(MemberCenterActivity_1.this);
				}
			});
			dialog.setCancelButton(getString(R.string.cancle_text), null);
			dialog.setMessage(getString(R.string.quit_message));
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:
			logOut();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById looks views up in it;
		// setViewListener runs after initView because it needs grid assigned.
		setContentView(R.layout.member_center);
		initView();
		setViewListener();
	}

	private void setGridData() {
		Center center = modelBiz.version.center;
		List<CenterIcon> list = ServiceApplication.getInstance().checks(center);
		adapter = new MemberCenterAdapter_1(list, this);
		grid.setAdapter(adapter);
	}

	private void setViewListener() {
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				CenterIcon icon = (CenterIcon) parent.getAdapter().getItem(position);
				Class<?> clz = ServiceApplication.getInstance().getInstances(icon.code);
				// The resolved class is only checked for null; startActivityByCenter receives the
				// icon itself.
				if (clz != null)
					startActivityByCenter(icon);
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter is created in onCreate, which runs before onResume, so it is set here; the
		// redraw picks up any isShowRed changes made to the icon objects.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void requestRedmarkInfoSuccess(Remind remind) {
		adapter.updateRemind(remind);
	}
	
}
