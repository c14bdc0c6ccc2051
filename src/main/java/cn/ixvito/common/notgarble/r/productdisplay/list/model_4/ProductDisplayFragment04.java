/*
 * Shows a paged, pull-to-refresh list of RichData entries for one module and category, and opens a
 * detail screen when a row is tapped. The fragment arguments supply the module icon, the category
 * and, optionally, an already loaded first page. getCreateView resets the paging state and reads
 * these arguments before the view is built. The first request shows a preloaded page directly,
 * while later requests post the offset, the page size and the module and category ids. A reply
 * passes through parserJson and setData into setListAdapter, which either builds a new adapter or
 * appends to the current one. Failures and unsuccessful replies call showNoDataView instead.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_4;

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

public class ProductDisplayFragment04 extends BaseHttpFragment implements AdapterView.OnItemClickListener {
    /**
     * Keys into the arguments bundle that getExtraData reads.
     */
    public static final String EXTRA_CATEGORY = "extra_category";
    public static final String EXTRA_DATA = "extra_data";

    public static final String EXTRA_HOME_ICON = "extra_home_icon";

    static final String TAG = ProductDisplayFragment04.class.getSimpleName();
    private HomeIcon mOutHomeIcon;
    ProductDisplayAdapter04 mAdapter;
    private RefreshListView mListView;
    /**
     * The refresh listener holds a reference to this fragment, so pull and load-more gestures can
     * drive its requests.
     */
    private OnRefreshListener mOnRefreshListener = new ProductDisplayRefreshListener(this);
    private View mNoDataLayout;
    /**
     * Cleared after the preloaded page has been shown once, so every later request goes to the
     * network.
     */
    private boolean isFirst = true;
    /**
     * When true, setListAdapter replaces the adapter instead of appending to it, and requestData
     * asks post to show loading.
     */
    boolean mIsShowLoading = true;
    private RichCategory mOutRichCategory; // 选中的分类
    private List<RichData> mOutRichDatas;

    /**
     * Copies the row's title, uuid and collected flag, plus the module's param, title and code,
     * into the object passed to the detail screen. mOutHomeIcon must already be set.
     */
    private ImageText constructBean(RichData data) {
        ShareContent message = new ShareContent();
        message.setTitle(data.title);
        message.setUuid(data.uuid);
        message.setShareUrl(modelBiz.version.shareUrl);
        message.setType(mOutHomeIcon.param);

        ImageText imageText = new ImageText();
        imageText.title = data.title;
        imageText.uuid = data.uuid;
        imageText.isCollected = data.isCollected;
        imageText.dataType = mOutHomeIcon.param;
        imageText.infoFrom = mOutHomeIcon.title;
        imageText.moduleCode = mOutHomeIcon.code;//模块CODE(imageText；moduleCode)
        imageText.message = message;

        return imageText;
    }

    private void getExtraData() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here; a missing key yields null for that field.
        mOutHomeIcon = (HomeIcon) bundle.getSerializable(EXTRA_HOME_ICON);
        mOutRichCategory = (RichCategory) bundle.getSerializable(EXTRA_CATEGORY);
        ProductDisplayResult result = (ProductDisplayResult) bundle.getSerializable(EXTRA_DATA);
        if(result != null) {
            mOutRichDatas = result.richDatas;
        }
    }

    @Override
    protected int getCreateView() {
        Logger.d(TAG, "Fragment-->onCreateView");
        // Resetting before the arguments are read makes a recreated view start again from offset 0
        // with no adapter.
        resetParams();
        getExtraData();
        return R.layout.fragment_productdisplay_list_style;
    }

    @Override
    protected void initView(View view) {

        mNoDataLayout = view.findViewById(R.id.no_data_included);
        mListView = (RefreshListView) view.findViewById(R.id.productdisplay_listview);

        mListView.setMoreEnable(true);
        mListView.setRefreshEnable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "Fragment---->onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "Fragment-->onDestroyView");
    }

    @Override
    protected void onFailure(int statusCode, String strMsg) {
        mListView.onRefreshFinish();
        showNoDataView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.d(TAG, "position=" + position);
        startDetailActivity(position);
    }

    @Override
    protected void onSuccess(String responseBody, int statusCode) {
        parserJson(responseBody);
    }

    /**
     * 解析JSON数据
     *
     * @param responseBody
     */
    private void parserJson(String responseBody) {
        try {
            ProductDisplayResult result = GsonUtils.getBean(responseBody, ProductDisplayResult.class);
            // A null parse result throws inside the try block, so it also ends in showNoDataView.
            if (result.isSuccess()) {
                setData(result.richDatas);
            } else {
                showNoDataView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showNoDataView();
        }
    }

    /**
     * 请求产品展示列表数据
     *
     * @param start
     * @param pageSize
     */
    private void requestData(int start, int pageSize) {

        try {
            JSONObject parms = new JSONObject();
            parms.put("start", start);
            parms.put("limit", pageSize);
            // mOutHomeIcon and mOutRichCategory must both be non-null when a request is built.
            parms.put("moduleUUID", mOutHomeIcon.param);
            parms.put("layoutCode", mOutHomeIcon.layout);
            parms.put("categoryUUID", mOutRichCategory.uuid);
            post(R.string.richdatas_list_url, parms, mIsShowLoading);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resetParams() {
        start = 0;
        mAdapter = null;
        mIsShowLoading = true;
    }

    /**
     * 设置适配器数据
     *
     * @param beans
     */
    private void setData(List<RichData> beans) {

        // The list is updated for any later page (start nonzero). A first page is shown only when
        // validate returns false for it.
        if (start != 0 || !validate(beans)) {
            setListAdapter(beans);
        }
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(mOnRefreshListener);
    }

    private void setListAdapter(List<RichData> beans) {
        mListView.onRefreshFinish();
        // A reload sets mIsShowLoading back to true, which takes the else branch and replaces the
        // whole list with a new adapter.
        if (!mIsShowLoading && mAdapter != null) {
            if(mAdapter != null) {
                mAdapter.addToListBack(beans);
            }
        } else {
            mAdapter = new ProductDisplayAdapter04(beans,getActivity());
            mListView.setAdapter(mAdapter);
        }

        // If limit is 10, a page of 10 items keeps load-more on, while 7 items marks the last page
        // and turns it off.
        if (beans != null && beans.size() >= limit) {
            mListView.setMoreEnable(true);
        } else {
            mListView.setMoreEnable(false);
        }
    }

    /**
     * 切换列表与无数据布局的显示
     *
     * @param isDisplay true显示列表，false显示无数据布局
     */
    private void showNotDataLayout(boolean isDisplay) {
        if (isDisplay) {
            mListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void reLoad() {
        mIsShowLoading = true;
        request();
    }

    @Override
    protected void request() {
        // Arguments carrying a first page show it without a request, once only.
        if (mOutRichDatas != null && isFirst) {
            setListAdapter(mOutRichDatas);
            isFirst = false;
        } else {
            if (mAdapter != null) {
                // The next offset equals the rows already loaded, so 20 rows give start 20.
                start = mAdapter.getCount();
            }
            requestData(start, limit);
        }
    }

    /**
     * 启动详细页界面
     * @param position
     */
    private void startDetailActivity(int position) {
        if (mAdapter != null) {
            // The clicked position counts header rows, so they are subtracted to index into the
            // adapter.
            RichData bean = mAdapter.getItem(position - mListView.getHeaderViewsCount());
            if (bean != null) {
                ImageText imageText = constructBean(bean);
                Intent intent = new Intent(getActivity(), ProductDisplayDetailActivity.class);
                intent.putExtra("uuid", bean.uuid);
                intent.putExtra("extra_imageText", imageText);
                startActivity(intent);
            }
        }
    }
}
