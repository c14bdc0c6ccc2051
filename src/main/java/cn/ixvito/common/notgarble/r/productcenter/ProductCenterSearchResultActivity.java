/*
 * Search results screen that prefills its search field with the text passed under SEARCH_KEY and
 * posts the trimmed text to getProductListByVague with tag 501. Results show in a two-column grid.
 * An unsuccessful or empty result shows a no-data layout instead. The first result creates the
 * adapter, and later ones replace its list. A grid tap opens ProductCenterDetailActivity with the
 * product at that position in bean, the last response received.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshGridView;
import cn.ixvito.common.notgarble.unr.bean.ProductCenter;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *搜索结果界面
 *
 */
public class ProductCenterSearchResultActivity extends  BaseHttpTitleActivity{

	 ProductCenter bean;
	 public static final String SEARCH_KEY = "search_key";
	 private EditText questionSearch_tv;
	 private ImageView questionSearch_im;
	 private ImageView search;
	 private String searchKey;
	 private PullToRefreshGridView pullToRefreshGridView;
	 private ProductCenterSearchAdapter productCenterSearchAdapter;
	 private RelativeLayout searchnodatalayout;
	
	 @Override
		protected int getContentView() {
			// ProductCenterListActivity puts the key as a String extra. Reading it as Serializable
			// and casting back works because String is Serializable.
			searchKey = (String) getIntent().getSerializableExtra(SEARCH_KEY);
			return R.layout.activity_product_centersearchresult;
		}

		@Override
		protected String getTitleString() {
			return getString(R.string.productcenter_result_list_title);
		}

		@Override
		protected void initView(View view) {
			pullToRefreshGridView = (PullToRefreshGridView)findViewById(R.id.productcentersearch_refresh_gl);
			initGridView();//设置gridview属性
			
			questionSearch_im=(ImageView) findViewById(R.id.questionSearch_im);//文本框搜索
			questionSearch_im.setOnClickListener(this);
			questionSearch_tv=(EditText) findViewById(R.id.questionSearch_tv);//文本框
			   // Places the cursor after the prefilled text; a 6-character key, for example, puts
			   // the selection at 6.
			   if (searchKey != null && !searchKey.equals("")) {
			    	int length= searchKey.length();
			    	questionSearch_tv.setText(searchKey);
			    	questionSearch_tv.setSelection(length);
			    } 
			
			View headRight = View.inflate(this, R.layout.navi_search, null);
			search=(ImageView) headRight.findViewById(R.id.navi_search);//右边按钮搜索
			// Uses the same title-bar layout as ProductCenterListActivity, with its search button
			// hidden here.
			search.setVisibility(View.GONE);
			LinearLayout mNms = (LinearLayout) headRight.findViewById(R.id.category_ll);
			mNms.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, this.getResources().getDimensionPixelSize(R.dimen.navi_image_length)));
			setRightView(headRight);
			
			searchnodatalayout = (RelativeLayout) findViewById(R.id.searchnodatalayout);//无数据时的界面
			
			ImageView clearImage=(ImageView) findViewById(R.id.questionSearch_del);//文本框清空
			clearImage.setOnClickListener(this);
			clearMethod(clearImage, questionSearch_tv);
			if (questionSearch_tv.getText().toString().trim()!=null) {
				clearImage.setVisibility(View.VISIBLE);
			}
			
		}

		/**
		 * 设置gridview属性
		 */
		private void initGridView() {
			// Pull gestures are turned off, so the grid is filled only by search requests.
			pullToRefreshGridView.setMode(Mode.DISABLED);
			//column number
			pullToRefreshGridView.getRefreshableView().setNumColumns(2);
			pullToRefreshGridView.getRefreshableView().setColumnWidth(DensityUtil.px2dip(ProductCenterSearchResultActivity.this,218));
			//设置水平间隔
			pullToRefreshGridView.getRefreshableView().setHorizontalSpacing(DensityUtil.dip2px(ProductCenterSearchResultActivity.this, 10));
			//设置竖直间隔
			pullToRefreshGridView.getRefreshableView().setVerticalSpacing(20);
			pullToRefreshGridView.getRefreshableView().setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			//设置清除点击时绿色
			pullToRefreshGridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
			pullToRefreshGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									
					
					Intent intent =new Intent(ProductCenterSearchResultActivity.this,ProductCenterDetailActivity.class);
					// position indexes bean.productList, the list setSearchData handed to the
					// adapter.
					intent.putExtra("ItemProductData", bean.productList.get(position));
					intent.putExtra(ProductCenterDetailActivity.CLICKPOSITION, position);
					startActivity(intent);
				}
			});
		}
		
		
		@Override
		protected void onSuccess(String content, int tag) {
			// Handles only replies tagged 501, the tag requestSearchData posts with.
			if(tag==501){
				try {
					bean = GsonUtils.getBean(content, ProductCenter.class);
					// A failed response or an empty product list shows the no-data layout and
					// hides the grid; the adapter keeps its earlier rows.
					if (bean.isSuccess()&&bean.productList.size() !=0) {
					  setSearchData(bean);
					  searchnodatalayout.setVisibility(View.GONE);
					  pullToRefreshGridView.setVisibility(View.VISIBLE);
					}else {
						searchnodatalayout.setVisibility(View.VISIBLE);
						pullToRefreshGridView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		 
		/**
		 * 搜索内容
		 * 
		 * @param bean
		 */
		private void setSearchData(ProductCenter bean) {
			// The first result creates and attaches the adapter; later searches reuse it and swap
			// its list with replaceList.
			if (productCenterSearchAdapter == null) {
		    	  productCenterSearchAdapter =new ProductCenterSearchAdapter(bean.productList, ProductCenterSearchResultActivity.this);
		    	  pullToRefreshGridView.setAdapter(productCenterSearchAdapter);
		    	  }else {
		    	   productCenterSearchAdapter.replaceList(bean.productList);
		    	     }
		}
		 
		@Override
		protected void request() {
			// A blank field shows a toast and sends no request.
			String productName = questionSearch_tv.getText().toString().trim();
			if (TextUtils.isEmpty(productName)) {
				showToast(R.string.question_input_search);
		    }else{
			requestSearchData(productName);
		    }
		}
		private void requestSearchData(String productName) {
			
			try {
				JSONObject o = new JSONObject();
				o.put("start", start);// 从0开始
				o.put("limit", limit);// 条数
				o.put("productName", productName);
				// Passing tag 501 routes the reply to the search branch in onSuccess.
				post(R.string.getProductListByVague, o, 501, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected boolean isReturn() {
			return false;
		}
		 
		@Override
		protected void reLoad() {
			// A retry reruns request(), which reads the current field text, so it repeats an
			// edited query rather than the original key.
			request();
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.questionSearch_im:
				// The search icon searches again with whatever the field now holds.
				request();
				break;
			case R.id.questionSearch_del:
				questionSearch_tv.setText("");
				break;
			default:
				break;
			}
		}
		

}
