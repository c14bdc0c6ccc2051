/*
 * Shows a pull-to-refresh order list with load-more turned off. Its header text comes from
 * order_1_num, with "NUM" replaced by "2" and rendered as HTML. Tapping a row opens
 * OrderDetailActivity at that row's index, request code 100. When that screen returns data, the
 * first number in its "num" list is shown as a toast.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.adapter.OrderActivityAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

public class OrderActivity extends BaseHttpTitleActivity {

	PullToRefreshListView order_list;
	private OrderActivityAdapter adapter;
	private View header;
	private TextView headNum;

	@Override
	protected int getContentView() {
		return R.layout.out_or_order_activity;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.order);
	}

	@Override
	protected void initView(View view) {
		order_list = (PullToRefreshListView) findViewById(R.id.order_list);
		header = View.inflate(OrderActivity.this, R.layout.out_or_order_header, null);
		headNum = (TextView) header.findViewById(R.id.fx15);
		order_list.setMoreEnable(false);
		// -1 is MATCH_PARENT for the width; the header height is 45 pixels.
		header.setLayoutParams(new AbsListView.LayoutParams(-1, 45));
		order_list.addHeaderView(header);
		adapter = new OrderActivityAdapter(OrderActivity.this);
		order_list.setAdapter(adapter);
		String numStr = getResources().getString(R.string.order_1_num);
		// Every "NUM" in the resource text becomes "2" before it is parsed as HTML.
		numStr = StringUtils.replaceEach(numStr, new String[] { "NUM" }, new String[] { "2" });
		headNum.setText(Html.fromHtml(numStr));
		order_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去列表头占用的位置
				startActivityForResult(new Intent(OrderActivity.this,OrderDetailActivity.class).putExtra("heh", position-order_list.getHeaderViewsCount()), 100);
			}
		});

	}

	@Override
	protected boolean isReturn() {
		return true;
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

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the detail screen sets no result. It sets one only when its list is
		// non-empty, so get(0) has an element.
		if(data!=null){
			Toast.makeText(OrderActivity.this, ""+String.valueOf(data.getExtras().getIntegerArrayList("num").get(0)), 0).show();
		}
	}
	
}
