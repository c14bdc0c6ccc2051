/*
 * Shows one product category as a two-per-row list, fed in one of two ways chosen by the
 * arguments. When EXTRA_DATA holds a list, that list is shown as is, and refresh and load-more
 * only close the list's indicators. Otherwise pages are posted to productDisplayList with start,
 * limit, module, layout and category; onSuccess parses each reply and setrequestData either builds
 * a new FragmentAdapter or appends to the current one. Pull-to-refresh clears the paging state and
 * reloads from zero, while load-more asks for the next offset.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_2;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayResult;
import cn.ixvito.common.notgarble.unr.bean.RichCategory;
import cn.ixvito.common.notgarble.unr.bean.RichData;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ProductDisplayFragment02 extends BaseHttpFragment
{

	public static final String EXTRA_CATEGORY = "extra_category";
	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_HOME_ICON = "extra_home_icon";
	/** 父级分类Bean */
	private RichCategory mOutRichCategory;
	/**
	 * When non-null, this argument list is the only data shown and request sends nothing.
	 */
	List<RichData> mOutRichDatas;
	private RefreshListView listView;
	/**
	 * Item offset sent as start; recomputed from the adapter before each request.
	 */
	int start = 0;
	boolean isShowLoading = true;
	/**
	 * True once load-more has been used, which keeps setrequestData from calling validate on later
	 * pages; only a refresh sets it back to false.
	 */
	boolean isMore = false;
	private HomeIcon outHomeIcon;
	/**
	 * Null means the next non-empty reply builds a fresh adapter instead of appending.
	 */
	FragmentAdapter adapter;
	
	/** The system re-creates a saved page with this; getCreateView reads the HomeIcon back from the arguments. */
	public ProductDisplayFragment02()
	{
	}

	@SuppressLint("ValidFragment")
	public ProductDisplayFragment02(HomeIcon icon)
	{
		// getCreateView later assigns outHomeIcon from the arguments, replacing the icon passed
		// here.
		outHomeIcon = icon;
	};

	/** 不需要请求时的Adapter获取方式 */
	private void setData(List<RichData> datas) {
		// The adapter is built on mOutRichDatas; the parameter only decides whether load-more
		// stays enabled.
		adapter = new FragmentAdapter(mOutRichDatas, getActivity());
		listView.setAdapter(adapter);

		// A page of at least limit items suggests more may follow; a shorter or null page disables
		// load-more.
		if (datas != null && datas.size() >= limit)
		{
			listView.setMoreEnable(true);
		}
		else
		{
			listView.setMoreEnable(false);
		}

		listView.onRefreshFinish();
	}
	
	/** 需要请求后获取数据的Adapter设置 */
	private void setrequestData(List<RichData> datas)
	{
		// validate runs only on the first page of a load or refresh.
		if (!isMore)
		{
			validate(datas);
		}

		// A null or empty page leaves the adapter untouched; after a refresh the adapter is null,
		// so the first page replaces the old rows.
		if (datas != null && datas.size() > 0 && adapter == null)
		{
			adapter = new FragmentAdapter(datas, getActivity());
			listView.setAdapter(adapter);
		}
		else if (datas != null && datas.size() > 0 && adapter != null)
		{
			adapter.addToListBack(datas);
		}

		if (datas != null && datas.size() >= limit)
		{
			listView.setMoreEnable(true);
		}
		else
		{
			listView.setMoreEnable(false);
		}

		listView.onRefreshFinish();
	}
	

	@Override
	protected int getCreateView()
	{
		// The arguments must be set before the view is created.
		Bundle b=getArguments();
		mOutRichCategory = (RichCategory) b.getSerializable(EXTRA_CATEGORY);
		outHomeIcon = (HomeIcon) b.getSerializable(EXTRA_HOME_ICON);
		mOutRichDatas = (List<RichData>) b.getSerializable(EXTRA_DATA);
		return R.layout.activity_product_display_model2_list;
	}

	@Override
	protected void initView(View view)
	{
		listView = (RefreshListView) view.findViewById(R.id.lv_stock_list);
		listView.setRefreshEnable(true);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setMoreEnable(true);
		if (mOutRichDatas!=null&&mOutRichDatas.size()>0&&adapter==null){
			setData(mOutRichDatas);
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
		if (mOutRichDatas==null){
			// 每行两条数据，起始位置为行数的两倍
			if (adapter!=null){
				// For 6 loaded items getCount is 3, giving start 6.
				start=adapter.getCount()*2;
			}
            JSONObject json=new JSONObject();
            try {
                json.put("start", start);
                json.put("limit", limit);
                json.put("moduleUUID", outHomeIcon.param);
                json.put("layoutCode", outHomeIcon.layout);
                json.put("categoryUUID", mOutRichCategory.uuid);
                // isShowLoading is true only for the first load; refresh and load-more set it
                // false before posting.
                post(R.string.productDisplayList, json, isShowLoading);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

	@Override
	protected void onSuccess(String responseData, int requestCode)
	{
		try
		{
			// A parse failure is only logged, and setrequestData is not reached.
			ProductDisplayResult results = GsonUtils.getBean(responseData, ProductDisplayResult.class);
			setrequestData(results.richDatas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Holds the fragment so it can reset the package-level paging fields before each request.
	 */
	private static class RefreshListener implements OnRefreshListener
	{
		private final ProductDisplayFragment02 fragment;

		RefreshListener(ProductDisplayFragment02 fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onRefresh()
		{
			// A list given in the arguments is never reloaded; the pull indicator is just closed.
			if (fragment.mOutRichDatas != null)
			{
				fragment.listView.onRefreshFinish();
				return;
			}
			// Clearing the adapter makes the reply build a new one, and isMore false lets validate
			// run on it.
			fragment.start = 0;
			fragment.adapter = null;
			fragment.isMore = false;
			fragment.isShowLoading = false;
			fragment.request();
		}

		@Override
		public void onLoadMore()
		{
			// A list from the arguments has no further pages, so load-more is closed.
			if (fragment.mOutRichDatas != null)
			{
				fragment.listView.setMoreEnable(false);
				fragment.listView.onRefreshFinish();
				return;
			}
			fragment.isMore = true;
			fragment.isShowLoading = false;
			fragment.request();
		}
	}

}
