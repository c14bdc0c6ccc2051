/*
 * Top product centre screen: it fetches the category tree, shows one grid tile per top-level
 * category, and routes a tapped tile to one of three screens based on how deep its children go. A
 * search icon placed in the title bar shows or hides a search row. A non-empty, trimmed query
 * opens the search result screen with the key under "search_key". The HomeIcon read from the
 * intent in getContentView supplies the title, so getContentView has to run before getTitleString.
 */
package cn.ixvito.common.notgarble.r.productcenter2;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterSearchResultActivity;
import cn.ixvito.common.notgarble.r.productcenter2.adapter.ProductCenterCategoryAdapter;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ProductCenter;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCenterListActivity2 extends BaseHttpTitleActivity {
	/**
	 * Intent keys: the bundle key carries the level-2 list and the uuid key carries the category
	 * uuid when the secondary menu is opened.
	 */
	public static String PRODUCTCENTEREXTRABEANBUNDLE = "productcenterextrabeanbundle";
	public static String PRODUCTCENTEREXTRABEAN = "productcenterextrabean";
	public static String PRODUCTCENTEREXTRAUUID = "productcenterextrauuid";
	private GridView gv_productcenter_model2_list01;
	private HomeIcon mOutHomeIcon;
	private ImageView mSearchImage;
	private RelativeLayout mRelativeLayout;
	private EditText mSearchET;

	@Override
	protected int getContentView() {
		// A missing "homeIcon" extra leaves this null, and getTitleString then fails reading its
		// title.
		mOutHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.productcenter_model2_list_activity;
	}

	@Override
	protected String getTitleString() {
		return mOutHomeIcon.title;
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected void reLoad() {
		request();
	}

	/**
	 * The response is parsed into the whole category tree. Exceptions are caught and only logged,
	 * and the grid is left without an adapter.
	 */
	@Override
	protected void onSuccess(String mRequestResult, int mRequestCode) {
		ProductCenter mProductCenter;
		try {
			mProductCenter = GsonUtils.getBean(mRequestResult, ProductCenter.class);
			setData(mProductCenter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The search icon toggles the search row and clears the field each time. The clear icon
		// only empties the field, and imageView3 submits the query.
		switch (v.getId()) {
			case R.id.iv_productcenter_search:
				if (mRelativeLayout.getVisibility() == View.VISIBLE) {
					mRelativeLayout.setVisibility(RelativeLayout.GONE);
				} else {
					mRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
				}
				mSearchET.setText("");
				break;
			case R.id.iv_clear_search:
				mSearchET.setText("");
				break;
			case R.id.imageView3:
				String searchkey = mSearchET.getText().toString().trim();
				// The query is trimmed first, so input made only of spaces counts as empty and
				// shows a toast instead of searching.
				if (searchkey.equals("") || searchkey == null) {
					showToast(R.string.please_search_product);
					return;
				} else {
					setSearchData();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView(View view) {
		gv_productcenter_model2_list01 = (GridView) findViewById(R.id.gv_productcenter_model2_list01);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
		ImageView iv_clear_search = (ImageView) findViewById(R.id.iv_clear_search);
		iv_clear_search.setOnClickListener(this);
		// The search icon lives in a header view that setRightView puts in the title bar, and its
		// root is given the height_goods_search height.
		View view1 = View.inflate(this, R.layout.productcenter_model2_head_two, null);
		mSearchImage = (ImageView) view1.findViewById(R.id.iv_productcenter_search);
		mSearchImage.setOnClickListener(this);
		LinearLayout ll_productcenter_head_two_root = (LinearLayout) view1.findViewById(R.id.ll_productcenter_head_two_root);
		ll_productcenter_head_two_root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources()
				.getDimensionPixelSize(R.dimen.height_goods_search)));
		setRightView(view1);
		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView3.setOnClickListener(this);
		mSearchET = (EditText) findViewById(R.id.et_productcenter);
		clearMethod(iv_clear_search, mSearchET);
	}

	private void setData(ProductCenter mProductCenter) {
		// The clicked position is used directly as an index into productCategoryList, so tile
		// order has to match that list's order.
		gv_productcenter_model2_list01.setAdapter(new ProductCenterCategoryAdapter(this, mProductCenter));
		gv_productcenter_model2_list01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openCategory(mProductCenter.productCategoryList.get(position));
			}
		});
	}

	@Override
	protected void request() {
		JSONObject object;
		try {
			object = new JSONObject();
			// start and limit come from the base class. No category is selected for this request.
			object.put("start", start);
			object.put("limit", limit);
			object.put("categoryUUID", "");
			post(R.string.url_product, object, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the search result screen with the trimmed text of the field as "search_key".
	 */
	private void setSearchData() {
		Intent mIntent2 = new Intent();
		mIntent2.setClass(this, ProductCenterSearchResultActivity.class);
		mIntent2.putExtra("search_key", mSearchET.getText().toString().trim());
		startActivity(mIntent2);
	}

	/**
	 * Opens what a category tile leads to: with no level-2 categories, its product grid; when every
	 * level-2 category has level-3 ones, the expandable list of ProCenListActivity_3 (mode 3);
	 * otherwise the secondary menu (level 2, with the level-3 panel where there is one).
	 */
	void openCategory(cn.ixvito.common.notgarble.unr.bean.ProductCategoryList category) {
		Intent intent;
		java.util.List<cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2> level2 = category.children;
		// Starts true only for a non-empty level-2 list and turns false at the first level-2 entry
		// with no level-3 children. For example, children A(3) and B(0) give false, so the
		// secondary menu opens.
		boolean allLevel3 = level2 != null && level2.size() > 0;
		for (int i = 0; allLevel3 && i < level2.size(); i++) {
			allLevel3 = level2.get(i).children != null && level2.get(i).children.size() > 0;
		}
		// Without level-2 categories, the category's own product grid opens, found by its uuid.
		if (level2 == null || level2.size() == 0) {
			intent = new Intent(this, ProductCenterLevel2ListActivity.class);
			intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYUUID, category.uuid);
		} else if (allLevel3) {
			intent = new Intent(this, cn.ixvito.common.notgarble.r.productcenter3.ProCenListActivity_3.class);
			intent.putExtra(cn.ixvito.common.notgarble.r.productcenter3.ProCenListActivity_3.PRO_CAGETORY_DATA, category);
		} else {
			intent = new Intent(this, ProductCenterSecondaryMenuActivity.class);
			intent.putExtra(PRODUCTCENTEREXTRAUUID, category.uuid);
			// The cast throws ClassCastException if the runtime list type isn't Serializable.
			intent.putExtra(PRODUCTCENTEREXTRABEANBUNDLE, (java.io.Serializable) level2);
		}
		// All three targets get the category name under the title key.
		intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYTITLE, category.name);
		startActivity(intent);
	}
}
