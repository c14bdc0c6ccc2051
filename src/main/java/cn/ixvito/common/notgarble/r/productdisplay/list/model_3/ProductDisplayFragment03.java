/*
 * Shows one product category as a pull-to-refresh list, one item per row, and opens the detail
 * screen on a tap. The arguments give the home icon, the category and optionally a first
 * ProductDisplayResult. The first request call shows that result without going to the network, and
 * later calls post to productDisplayList with start, limit and the icon and category identifiers.
 * Replies pass through parserJson, setData and setListAdapter, which either replaces the adapter
 * or appends to it, and a failed or unsuccessful reply shows the no-data view.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_3;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.productdisplay.detail.ProductDisplayDetailActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ImageText;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayResult;
import cn.ixvito.common.notgarble.unr.bean.RichCategory;
import cn.ixvito.common.notgarble.unr.bean.RichData;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDisplayFragment03 extends BaseHttpFragment implements AdapterView.OnItemClickListener
{
    public static final String EXTRA_HOME_ICON = "extra_home_icon";
	public static final String EXTRA_CATEGORY = "extra_category";
	public static final String EXTRA_DATA = "extra_data";

	private RichCategory mOutRichCategory;// 一级分类实体封装
	/**
	 * Items from the EXTRA_DATA result, used only by the first request while isFirst is true.
	 */
	private List<RichData> mOutRichDatas;// 列表参数实体封装
	
	private HomeIcon mOutHomeIcon;// 参数实体封装

	private RefreshListView mListView;
	ProductDisplayAdapter03 mAdapter;
    private View mNoDataLayout;
    /**
     * Created with the fragment; setListener attaches it to the list.
     */
    private OnRefreshListener mOnRefreshListener = new RefreshListener(this);

	static final String TAG = ProductDisplayFragment03.class.getSimpleName();

	/** 是否首次加载(首次使用传入的数据) */
	private boolean isFirst = true;

	/**
	 * True makes setListAdapter build a new adapter that replaces the rows, while false lets
	 * replies append; resetParams and reLoad set it true, and refresh and load-more set it false.
	 */
	boolean mIsShowLoading = true;

	@Override
	protected int getCreateView()
	{
		Logger.d(TAG, "Fragment-->onCreateView");
		// resetParams runs on each view creation, so a recreated view starts at offset 0 with no
		// adapter.
		resetParams();
        getExtraData();
		return R.layout.activity_product_display_model3_list;
	}

	private void getExtraData()
	{
		// The arguments are required here; EXTRA_DATA carries a whole ProductDisplayResult, of
		// which only richDatas is kept.
		Bundle bundle = getArguments();
		
		mOutHomeIcon = (HomeIcon) bundle.getSerializable(EXTRA_HOME_ICON);
		mOutRichCategory = (RichCategory) bundle.getSerializable(EXTRA_CATEGORY);
		ProductDisplayResult result = (ProductDisplayResult) bundle.getSerializable(EXTRA_DATA);
		if(result != null)
		{
			mOutRichDatas = result.richDatas;
		}
	}

	@Override
	protected void initView(View view)
	{
        mNoDataLayout = view.findViewById(R.id.fl_no_data_layout);
        mListView = (RefreshListView) view.findViewById(R.id.lv_stock_list);
        mListView.setMoreEnable(true);
        mListView.setRefreshEnable(true);
	}

	@Override
	protected void setListener()
	{
		mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(mOnRefreshListener);
	}

	@Override
	protected void reLoad()
	{
		// With mIsShowLoading true, the reply replaces the adapter instead of appending.
		mIsShowLoading = true;
		request();
	}

	@Override
	protected void request()
	{
	    // The passed list is used at most once; after that, including on refresh, data always
	    // comes from the server.
	    if((mOutRichDatas != null) && isFirst)
        {
	        setListAdapter(mOutRichDatas);
	        isFirst = false;
        }
        else
        {
            if (mAdapter != null)
            {
                // One item per row, so the item count is the next offset: 20 shown items give
                // start 20, and with no adapter start keeps its value, 0 after resetParams.
                start = mAdapter.getCount();
            }
            requestData(start, limit);
        }
	}

	private void requestData(int startParams, int limitParams)
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("start", startParams);
			json.put("limit", limitParams);
			json.put("moduleUUID", mOutHomeIcon.param);
			json.put("layoutCode",mOutHomeIcon.layout);
			json.put("categoryUUID",mOutRichCategory.uuid);
			post(R.string.productDisplayList, json, mIsShowLoading);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private ImageText constructBean(RichData bean)
	{
		// Packs the item together with the home icon's param, title and code into the ImageText
		// the detail screen receives, with a ShareContent that takes its share URL from
		// modelBiz.version.
		ShareContent shareContent = new ShareContent();
        shareContent.setTitle(bean.title);
        shareContent.setUuid(bean.uuid);
        shareContent.setShareUrl(modelBiz.version.shareUrl);
        shareContent.setType(mOutHomeIcon.param);
        
		ImageText imageText = new ImageText();
		imageText.title = bean.title;
		imageText.uuid = bean.uuid;
		imageText.dataType = mOutHomeIcon.param;
        imageText.infoFrom = mOutHomeIcon.title;
        imageText.moduleCode = mOutHomeIcon.code;
		imageText.isCollected = bean.isCollected;
		imageText.message = shareContent;
		return imageText;
	}

	@Override
	protected void onSuccess(String responseData, int requestCode)
	{
	    parserJson(responseData);
	}
	
	private void parserJson(String responseData)
	{
		try
		{
			ProductDisplayResult riContentModel = GsonUtils.getBean(responseData, ProductDisplayResult.class);
			// An unsuccessful reply and a parse exception both end in the no-data view.
			if(riContentModel.isSuccess())
	        {
	            setData(riContentModel.richDatas);
	        }
	        else
	        {
	        	showNoDataView();
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showNoDataView();
		}
	}

	@Override
	protected void onFailure(int errorCode, String errorMsg)
	{
	    // The refresh indicator is closed here, since setListAdapter is not reached on failure.
	    mListView.onRefreshFinish();
		showNoDataView();
	}
	
	/**是否显示无数据的布局*/
	private void showNotDataLayout(boolean isShow)
	{
		// true shows the list and hides the no-data layout; false does the reverse.
		if(isShow)
		{
			mListView.setVisibility(View.VISIBLE);
			mNoDataLayout.setVisibility(View.GONE);
		}
		else
		{
			mListView.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
		}
	}
	
    private void setData(List<RichData> result)
    {
        // Only a first page, at start 0, goes through validate, and when validate returns true
        // nothing is bound; later pages go straight to the adapter.
        if (start == 0 && validate(result))
        {
            return;
        }
        else
        {
            setListAdapter(result);
        }
    }
    
    private void setListAdapter(List<RichData> result)
    {
        // Closed first, so the indicator ends even for an empty page.
        mListView.onRefreshFinish();
        // After a refresh mAdapter is null, so the reply builds a new adapter; appending happens
        // only when the loading display is off and an adapter exists, as on load-more.
        if (mIsShowLoading || (mAdapter == null))
        {
            mAdapter = new ProductDisplayAdapter03(result, getActivity());
            mListView.setAdapter(mAdapter);
        }
        else if(mAdapter != null)
        {
        	mAdapter.addToListBack(result);
        }
        
        // A page of at least limit items keeps load-more on; a short, empty or null page turns it
        // off.
        if ((result != null) && (result.size() >= limit))
        {
        	mListView.setMoreEnable(true);
        }
        else
        {
        	mListView.setMoreEnable(false);
        }
    }

	private void resetParams()
	{
		start = 0;
		mAdapter = null;
		mIsShowLoading = true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger.d(TAG, "Fragment---->onDestroy");
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Logger.d(TAG, "Fragment-->onDestroyView");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Logger.d(TAG, "position=" + position);

		startDetailActivity(position);
	}

	private void startDetailActivity(int position)
	{
		if (mAdapter == null)
			return;
		// List positions count header views, so these are subtracted: with one header, a tap on
		// position 1 reads item 0.
		RichData bean = mAdapter.getItem(position - mListView.getHeaderViewsCount());
        if (bean != null)
        {
            ImageText imageText = constructBean(bean);
            Intent intent = new Intent(getActivity(), ProductDisplayDetailActivity.class);
            intent.putExtra("uuid", bean.uuid);
            intent.putExtra("extra_imageText", imageText);
            startActivity(intent);
        }
	}

	private static class RefreshListener implements OnRefreshListener
	{
		private final ProductDisplayFragment03 fragment;

		RefreshListener(ProductDisplayFragment03 fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onRefresh()
		{
			// resetParams sets mIsShowLoading true, so it is set false afterward; the null adapter
			// still makes the reply build a new one.
			fragment.resetParams();
			fragment.mIsShowLoading = false;
			fragment.request();
		}

		@Override
		public void onLoadMore()
		{
			// The adapter stays in place and the loading display is off, so the next page is
			// appended at the current item count.
			fragment.mIsShowLoading = false;
			fragment.request();
		}
	}

}
