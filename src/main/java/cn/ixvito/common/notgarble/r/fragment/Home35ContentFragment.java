/*
 * Shows product categories in a grid and opens a category's product list when one is tapped.
 * onCreateView sets up the grid over the shared mCategories list and then calls request. request
 * posts a JSON query to the product endpoint; on a success code, the answer's productCategoryList
 * replaces the contents of mCategories and the adapter is told to redraw. onItemClick reads that
 * same list by position, so the list and what the grid shows stay in step.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseFragment;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.home.model_35.ContentGridAdapter;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterLevel2ListActivity;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterSecondaryMenuActivity;
import cn.ixvito.common.notgarble.unr.bean.ProductCategoryList;
import cn.ixvito.common.notgarble.unr.bean.ProductCenter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * HomeActivity_35's middle: the product categories in a grid (from the product list endpoint); a
 * tap opens the category's product list.
 */
public class Home35ContentFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private GridView mGridView;
	/**
	 * Shared by the adapter and onItemClick. It is refilled in place (clear, then addAll), so the
	 * adapter keeps holding the same list object.
	 */
	private final List<ProductCategoryList> mCategories = new ArrayList<ProductCategoryList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home35_content, container, false);
		mGridView = (GridView) view.findViewById(R.id.home35_content_grid);
		mGridView.setAdapter(new ContentGridAdapter(mCategories, getActivity()));
		mGridView.setOnItemClickListener(this);
		// The request is sent only after the adapter is set, because its success callback casts
		// the grid's adapter in order to notify it.
		request();
		return view;
	}

	private void request() {
		String url = ServiceApplication.getInstance().host + getString(R.string.queryProductUrl);
		AjaxParams params = new AjaxParams();
		try {
			JSONObject obj = new JSONObject();
			// start 0 and limit 25 are sent as the paging values, and the whole query travels as
			// one JSON string under requestParams.
			obj.put("start", 0);
			obj.put("limit", 25);
			obj.put("categoryUUID", "");
			params.put("requestParams", obj.toString());
		} catch (Exception e) {
			// If the parameters cannot be built, no request is sent and the grid stays empty.
			return;
		}
		new FinalHttp().post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// A non-success code or a missing result leaves the current list untouched; a
					// missing code field makes getInt throw, which leads to the toast below.
					if (obj.getInt("code") == HttpJsonResult.CODE_SUCCESS && obj.has("result")) {
						ProductCenter center = JSON.parseObject(obj.getString("result"), ProductCenter.class);
						if (center != null && center.productCategoryList != null) {
							mCategories.clear();
							mCategories.addAll(center.productCategoryList);
							((ContentGridAdapter) mGridView.getAdapter()).notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					// Shown for any answer that cannot be read, including one without a code
					// field.
					showToast(R.string.server_data_err);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The toast appears only while the fragment is still attached to its activity.
				if (isAdded()) {
					showToast(R.string.tishi_net);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mCategories directly, which is the list the adapter draws from.
		ProductCategoryList category = mCategories.get(position);
		Intent intent = new Intent(getActivity(), ProductCenterLevel2ListActivity.class);
		intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYUUID, category.uuid);
		intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYTITLE, category.name);
		startActivity(intent);
	}
}
