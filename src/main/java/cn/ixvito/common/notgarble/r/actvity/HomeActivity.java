/*
 * Opens the home screen class that modelBiz names and finishes at once, so Back from that screen
 * does not return here.
 */
package cn.ixvito.common.notgarble.r.actvity;

import android.content.Intent;
import android.os.Bundle;

import cn.ixvito.common.notgarble.r.base.BaseActivity;

/**
 * 首页入口：打开 model.xml 中 homepage layout 对应的 HomeActivity_N。
 */
public class HomeActivity extends BaseActivity {
	/** 关于页面条目点击 */
	public static final int WHAT_ABOUT = 1;
	/** 关于页面电话图标点击 */
	public static final int WHAT_PHONE_ABOUT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, modelBiz.getHomeActivity()));
		finish();
	}
}
