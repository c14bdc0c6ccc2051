/*
 * Lists the messages left on one product as a paged pull-to-refresh list. The product UUID and the
 * total count come from the launching intent, and the count is shown in a header row until a
 * loaded page replaces it. Pull-to-refresh drops the adapter and restarts at 0, while load-more
 * derives start from the rows already held. setData creates or appends to the adapter and enables
 * more-loading only when a page comes back full.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.MessageLeaveList;
import cn.ixvito.common.notgarble.unr.bean.MessageLeaveListResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品中心 ---留言列表主界面
 */
public class ProductCenterMsgListActivity extends BaseHttpTitleActivity {
    protected static final String TAG = ProductCenterMsgListActivity.class.getSimpleName();
    private RefreshListView mMsgListView;

    private MsgListAdapter mMsgListAdapter;


    private List<MessageLeaveList> messageLeaveList;
    private String uuid, count;
    private TextView mHeadViewCountTV;

    @Override
    protected int getContentView() {
        Intent intent = getIntent();
        messageLeaveList = (List<MessageLeaveList>) intent.getSerializableExtra("LeaveMsgList");
        uuid = intent.getStringExtra("UUID");
        count = intent.getStringExtra("Count");
        return R.layout.activity_promsg;
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.productcenter_message);
    }


    @Override
    protected void initView(View view) {
        mMsgListView = (RefreshListView) view.findViewById(R.id.promsg_rlv);
        addListTitleView();
    }

    /**
     * listview的头部view
     */
    private void addListTitleView() {
        View headView = inflater.inflate(R.layout.include_promsg_title, null);
        mHeadViewCountTV = (TextView) headView.findViewById(R.id.proCenter_msgadd);
        mMsgListView.addHeaderView(headView);
        // Shows the count from the intent until setData writes the count from a response.
        mHeadViewCountTV.setText("(" + count + getString(R.string.strsubcon2) + ")");
    }

    @Override
    protected void setListener(View view) {
        mMsgListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting start and clearing the adapter makes request() ask from 0, and makes
                // setData build a new adapter instead of appending.
                start = 0;
                mMsgListAdapter = null;
                request();
            }

            @Override
            public void onLoad() {
                // Load-more relies on request() setting start from the adapter's current row
                // count.
                request();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onFailure(int arg0, String content) {
        super.onFailure(arg0, content);
        // Ends the refresh or load indicator so the list does not keep spinning after a failed
        // request.
        mMsgListView.onRefreshFinish();
    }

    @Override
    protected void onSuccess(String content, int tag) {
        try {
            MessageLeaveListResult bean = GsonUtils.getBean(content, MessageLeaveListResult.class);
            // A null or unsuccessful result only ends the refresh; the rows already shown stay as
            // they are.
            if (bean != null && bean.isSuccess()) {
                setData(bean);
            } else {
                mMsgListView.onRefreshFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMsgListView.onRefreshFinish();
        }
    }

    private void setData(MessageLeaveListResult bean) {

        // For start 0, the page is applied only when validate(bean) returns false. Later pages are
        // always applied.
        if (start != 0 || !validate(bean)) {
            mHeadViewCountTV.setText("(" + bean.count + getString(R.string.strsubcon2) + ")");
            if (mMsgListAdapter == null) {
                mMsgListAdapter = new MsgListAdapter(bean.messageLeaveList, this);
                mMsgListView.setAdapter(mMsgListAdapter);
            } else {
                mMsgListAdapter.addToListBack(bean.messageLeaveList);
            }
            // A page of at least limit rows means more may follow. With limit 10, for example, 10
            // rows enable load-more and 7 rows disable it.
            if (bean.messageLeaveList != null && bean.messageLeaveList.size() >= limit) {
                mMsgListView.setMoreEnable(true);
            } else {
                mMsgListView.setMoreEnable(false);
            }
            mMsgListView.onRefreshFinish();
        }
    }


    @Override
    protected void reLoad() {
        request();
    }

    @Override
    protected void request() {
        if (mMsgListAdapter != null) {
            // start is the number of rows already loaded, so load-more asks for the page after
            // the rows already shown; pull-to-refresh clears the adapter first and starts at 0.
            start = mMsgListAdapter.getCount();
        }
        requestData(start, limit);
    }

    /**
     * Posts the product UUID with the paging window, and the reply arrives in onSuccess. A
     * JSONException is printed, and the request is still posted with the fields put before it.
     */
    private void requestData(int start, int limit) {
        JSONObject o = new JSONObject();
        try {
            o.put("productUUID", uuid);
            o.put("start", start);
            o.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(R.string.getProductMsgList, o, isShowLoading);
    }

    @Override
    protected boolean isReturn() {
        return false;
    }
}
