/*
 * Shows a pull-to-refresh list of product features for the HomeIcon passed in the intent, titled
 * with its title. Pull-down and load-more both call request(), which posts start and limit to
 * get_product_feature. onSuccess parses the reply and setData builds a new adapter on refresh or
 * first load, or appends on load-more. isMore, set by the listener before each request, chooses
 * between the two.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;

import cn.ixvito.common.notgarble.r.adapter.ProductFeatureAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayResult;
import cn.ixvito.common.notgarble.unr.bean.RichData;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductFeatureActivity extends BaseHttpTitleActivity
{
	private RefreshListView listView;
	private HomeIcon outHomeIcon;
	ProductFeatureAdapter adapter;
	int start = 0;
	/**
	 * Cleared by the first load-more; nothing in this class sets it back to true.
	 */
	boolean isShowLoading = true;
	boolean isMore = false;

	@Override
	protected int getContentView()
	{
		outHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.activity_personal_info;
	}

	@Override
	protected String getTitleString()
	{
		return outHomeIcon.title;
	}

	@Override
	protected void initView(View view)
	{
		listView = (RefreshListView) view.findViewById(R.id.wemedia_each_lv);
		listView.setRefreshEnable(true);
		listView.setOnRefreshListener(new OnPullDownListener()
		{
			@Override
			public void onMore()
			{
				isMore = true;
				isShowLoading = false;
				request();
			}

			@Override
			public void onRefresh()
			{
				isMore = false;
				request();
			}
		});
		listView.setMoreEnable(true);
	}

	@Override
	protected boolean isReturn()
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void onSuccess(String result, int tag)
	{
		try
		{
			ProductDisplayResult pdResult = GsonUtils.getBean(result,
					ProductDisplayResult.class);
			setData(pdResult.productFeatureList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad()
	{
		request();
	}

	@Override
	protected void request()
	{
		// When loading more, start is the number of items already shown. For example, with 20
		// items it sends start=20. A refresh starts again from 0.
		if (isMore && adapter != null)
		{
			start = adapter.getList().size();
		}
		else
		{
			start = 0;
		}
		try
		{
			JSONObject json = new JSONObject();
			json.put("start", start);
			json.put("limit", limit);
			post(R.string.get_product_feature, json, isShowLoading);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void setData(List<RichData> list)
	{
		if (!isMore)
		{
			validate(list);
		}
		// A new adapter replaces the list on the first load or a refresh, but only when rows came
		// back; an empty refresh leaves the old rows.
		if (list != null && list.size() > 0 && (adapter == null || !isMore))
		{
			adapter = new ProductFeatureAdapter(list, this, outHomeIcon.title);
			listView.setAdapter(adapter);
		}
		else if (list != null && list.size() > 0 && adapter != null)
		{
			adapter.addToListBack(list);
		}
		// Load-more stays on only for a full page: with limit 10, 10 rows keep it on and 4 turn it
		// off.
		if (list != null && list.size() >= limit)
		{
			listView.setMoreEnable(true);
		}
		else
		{
			listView.setMoreEnable(false);
		}
		listView.onRefreshFinish();
	}
}
