/*
 * Shows a category's level-2 groups and their level-3 items in an ExpandableListView, built from a
 * ProductCategoryList passed in the launching intent. getContentView reads the extra before the
 * layout exists, initView builds ProCenExpandListAdapter from its children or shows the empty
 * layout, and setListener keeps at most one group open at a time. Child taps in the adapter call
 * back into startProductListActivity, which opens ProductCenterLevel2ListActivity under the same
 * uuid and title extra keys that ProductCenterSecondaryMenuActivity uses.
 */
package cn.ixvito.common.notgarble.r.productcenter3;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterLevel2ListActivity;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterSecondaryMenuActivity;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;
import cn.ixvito.common.notgarble.unr.bean.ProductCategoryList;

import java.util.List;

//二级列表结构页
public class ProCenListActivity_3 extends BaseHttpTitleActivity {

	private View mNotDataLayout ;
	ExpandableListView mExpandableListView ;
	ExpandableListAdapter mAdapter;
	/**
	 * Null when the extra is missing; the title then falls back to the product_center string and
	 * the list gets no adapter.
	 */
	ProductCategoryList mExtraProCen;
	
	public final static String PRO_CAGETORY_DATA = "pro_cagetory_data";
	
	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		mExtraProCen = (ProductCategoryList) intent.
				getSerializableExtra(PRO_CAGETORY_DATA);
		return R.layout.view_expand_list;
	}

	@Override
	protected void onSuccess(String json, int requestcode) {

	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void request() {

	}

	@Override
	protected void initView(View view) {
		mExpandableListView = (ExpandableListView) view.findViewById(R.id.list_pro_cen_expand);
		mNotDataLayout = view.findViewById(R.id.ll_error_layout);
		
		setExpandAdapter();
	}

	/**
	 * 设置 ExpandListView
	 */
	private void setExpandAdapter() {
		// A missing extra returns without an adapter and without the empty layout; only a null or
		// empty children list shows the empty layout.
		if(mExtraProCen==null){
			return;
		}
		List<ChildrenLevel2> data = mExtraProCen.children;
		if(data==null||data.size()<=0){
			showNotData();
			return;
		}
		//初始化Adapter
		mAdapter = new ProCenExpandListAdapter(this, data,mExpandableListView);
		mExpandableListView.setAdapter(mAdapter);
	}

	/*
	 * 数据为空则显示空布局
	 */
	private void showNotData() {
		mExpandableListView.setVisibility(View.GONE);
		mNotDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getTitleString() {
		return mExtraProCen!=null?mExtraProCen.name:getString(R.string.product_center);
	}

	@Override
	protected void setListener(View view) {
		//监听Group展开状态
		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other group after each expansion keeps one group open:
				// expanding group 2 while group 0 is open collapses group 0.
				int groupCount = mExpandableListView.getExpandableListAdapter().getGroupCount();
				for (int j = 0; j < groupCount; j++) {
					if (j != groupPosition) {
						mExpandableListView.collapseGroup(j);// 关闭其他分组
					}
				}
				
			}
		});
		//监听Group点击事件
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves the ExpandableListView's default expand or collapse on a
				// group tap in place.
				return false;
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Public because ProCenExpandListAdapter calls it on its context when a child title is tapped;
	 * the title argument is the level-3 item's name.
	 */
	public void startProductListActivity(String uuid,String title){
		Intent intent = new Intent(ProCenListActivity_3.this, ProductCenterLevel2ListActivity.class);
		intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYUUID, uuid);
		intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYTITLE, title);
		startActivity(intent);
	}
}
