/*
 * Shows order details as a ViewPager over two items, "a" and "b", opened at the page given by
 * "heh". The adapter receives the handler; each what-1 message appends its arg1 to num. When the
 * screen is left through isReturn or any key press and num is not empty, it sets result 100 with
 * that list under "num", which OrderActivity reads.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import cn.ixvito.common.notgarble.r.adapter.OrderDetailAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseHttpTitleActivity {
	ViewPager orderViewPage;
	OrderDetailAdapter adapter;
	List<String> items;
	ArrayList<Integer> num;
	private int currentItem; 

	@Override
	protected int getContentView() {
		// Defaults to -1 when "heh" is missing.
		currentItem=getIntent().getExtras().getInt("heh", -1);
		return R.layout.order_viewpage;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.order_detail);
	}

	@Override
	protected void initView(View view) {
		orderViewPage = (ViewPager) findViewById(R.id.order_viewpage);
		// Created before the adapter, so handler messages always find a list.
		num = new ArrayList<Integer>();
		items=new ArrayList<String>();
		items.add("a");
		items.add("b");
		adapter = new OrderDetailAdapter(getSupportFragmentManager(),handler,items);
		orderViewPage.setAdapter(adapter);
		orderViewPage.setCurrentItem(currentItem);
	}

	@Override
	protected boolean isReturn() {
		if (num != null && num.size() > 0) {
			Intent intent = new Intent();
			intent.putIntegerArrayListExtra("num", num);
			// Result code 100 is not checked by OrderActivity, which reads only the returned data.
			setResult(100,intent);
		}
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only Back, so the result is refreshed whenever a key is pressed.
		if (num != null && num.size() > 0) {
			Intent intent = new Intent();
			intent.putIntegerArrayListExtra("num", num);
			setResult(100,intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onSuccess(String json, int tag) {

	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void request() {

	}

	/**
	 * Initialised with the object, before initView, so it is non-null when passed to the adapter.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Values append in arrival order, and duplicates are kept.
				num.add(msg.arg1);
				break;

			default:
				break;
			}
		};
	};
	
	
}
