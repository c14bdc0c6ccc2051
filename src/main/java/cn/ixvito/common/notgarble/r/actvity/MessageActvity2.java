/*
 * Shows the online message conversation in a pull-to-refresh list grouped by date, pullable from
 * both ends, and lets a logged-in user send a message. Paged loads post start and limit with type
 * 1. onSuccess stamps the last-update label, reverses the page and prepends it to list, clearing
 * everything first when isUpRefresh is set. notifyDataSetChanged then rebuilds groupList and
 * childList, the lists the onlineMessageAdapter was built with. A successful send (type 2) clears
 * the collections and reloads the first page. isUpRefresh and isDownRefresh silence the base
 * failure handling and drive the empty-page toast, and login goes through request code 100 before
 * the typed text is resubmitted.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.ixvito.common.notgarble.r.adapter.onlineMessageAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.CommonUtil;
import cn.ixvito.common.notgarble.r.util.DateTools;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshListView;
import cn.ixvito.common.notgarble.unr.bean.Consult;
import cn.ixvito.common.notgarble.unr.bean.ConsultResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActvity2 extends BaseHttpTitleActivity {

    protected static final String TAG = MessageActvity2.class.getSimpleName();

    /** 下拉刷新控件 */
    private PullToRefreshListView mRefreshListView;
    /** 是否显示加载框 */
    boolean isShowLoad = true;
    /** 自定义Adapter */
    private onlineMessageAdapter mAdapter;
    /** 输入框 */
    private EditText mContentET;
    /** 无数据布局 */
    private View mNotDataLayout;
    /**
     * True only until the first type-1 reply is handled, so only that reply can switch to the
     * no-data layout.
     */
    private boolean isShow = true;
    /** 是否是发送消息，是：添加到尾部，否：添加到头部 */
    private boolean isSendConsult = false;// 是否咨询过

    /** 数据原 */
    private List<Consult> list = new ArrayList<Consult>();
    /** 时间日期集合 */
    private Set<String> set;
    /** 日期日期list集合 */
    private List<String> groupList;
    /** 时间对应的消息 */
    private List<List<Consult>> childList;
    private Typeface typeface;
    /**
     * Mark a refresh gesture in progress: isUpRefresh makes setData replace the held rows instead
     * of prepending, and isDownRefresh enables the no-data toast. Either one suppresses the base
     * failure handling.
     */
    protected boolean isUpRefresh;
    protected boolean isDownRefresh;
    /** 是否是更后的数据 */
    boolean isLoadingMore;

    @Override
    protected boolean isReturn() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.online_consult);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(View contentView) {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.messageList);
        mContentET = (EditText) findViewById(R.id.content);
        mNotDataLayout = findViewById(R.id.message_no_data);
        typeface = CommonUtil.getCustomTypeFace(this);
        mContentET.setTypeface(typeface);
        // Mode.BOTH lets the list be pulled from both the top and the bottom.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        setLastRefreshDate();
    }

    @Override
    public void setListener(View contentView) {
        findViewById(R.id.send).setOnClickListener(this);
        mRefreshListView.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    protected boolean validate(Object object) {
        if (object instanceof List<?>) {
            List<?> list = (List<?>) object;
            if (list == null || list.size() == 0) {
                return true;
            }
        } else if (object == null) {
            return true;
        }
        return false;
    }

    @Override
    protected void request() {
        // Once the adapter exists, the offset is the number of rows already held, so with 20
        // loaded the next page asks for start 20. Before that, loading starts at 0.
        int start = mAdapter != null ? list.size() : 0;
        requestData(start, limit);

    }

    /**
     * 加载消息数据
     * 
     * @param start
     *            从哪一行开始加载
     * @param limit
     *            一次加载多少行
     */
    final void requestData(int start, int limit) {
        try {
            JSONObject object = new JSONObject();
            object.put("start", start);
            object.put("limit", limit);
            post(R.string.onlineconsult, object, 1, isShowLoad);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void reLoad() {
        // request() reads isShowLoad before it is reset to true, so this retry uses the value
        // already in effect.
        request();
        isShowLoad = true;
    }

    @Override
    public void onFailure(int errorNo, String result) {
        // The base failure handling runs only when no refresh gesture is active, and the refresh
        // indicator is always stopped so a failed pull does not leave it spinning.
        if (!isDownRefresh && !isUpRefresh)
            super.onFailure(errorNo, result);
        mRefreshListView.onRefreshComplete();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onSuccess(String response, int type) {
        try {
            if (type == 1) {
                ConsultResult result = GsonUtils.getBean(response, ConsultResult.class);
                if (result != null) {
                    if (result.isSuccess()) {
                        boolean b = validate(result.consult);
                        // With zero or null consults on the first reply, the no-data layout
                        // replaces the list. Later non-empty pages bring the list back, and a
                        // non-empty first reply leaves the initial visibility.
                        if (isShow && b) {
                            mNotDataLayout.setVisibility(View.VISIBLE);
                            mRefreshListView.setVisibility(View.GONE);
                        } else if (!isShow && !b) {
                            mNotDataLayout.setVisibility(View.GONE);
                            mRefreshListView.setVisibility(View.VISIBLE);
                        }
                        isShow = false;
                        setLastRefreshDate();
                        setData(result);
                    }
                }
            } else if (type == 2) {
                HttpJsonResult result = GsonUtils.getBean(response, HttpJsonResult.class);
                if (result.isSuccess()) {
                    Consult consult = new Consult();
                    consult.content = mContentET.getText().toString().trim();
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date_String = format.format(date);
                    consult.createDate = date_String;
                    consult.type = 1;
                    mContentET.setText("");
                    // Clears the input, then rebuilds the conversation from the first page.
                    requestLatestData();// 发送消息成功后，调用消息记录，再加载第一页数据

                } else {
                    showToast(result.msg);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求最新的数据
     */
    private void requestLatestData() {
        // Turns off isShowLoad, the last argument of post, for this refetch, and sets
        // isLoadingMore so the rebuild scrolls to the bottom. The collections are cleared before
        // the request.
        isShowLoad = false;
        isLoadingMore = true;
        this.clearCollectionData();
        requestData(0, limit);
    }

    /**
     * 设置最近刷新时间
     */
    private void setLastRefreshDate() {
        mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                getString(R.string.lastupdate) + DateTools.getDate(new Date()));
    }

    private void setData(ConsultResult result) {
        // Reversing and then inserting at index 0 puts the page ahead of the rows already held, in
        // the reverse of the order received. For example, a page [c3, c2, c1] becomes [c1, c2, c3]
        // in front of [c4, c5]. An up refresh empties the collections first, so the page replaces
        // them.
        if (isUpRefresh) {
            clearCollectionData();
        }
        // 翻转数据
        Collections.reverse(result.consult);
        // 添加到数据源中
        list.addAll(0, result.consult);
        // 刷新
        notifyDataSetChanged(result);
    }

    private void notifyDataSetChanged(ConsultResult result) {
        set = new TreeSet<String>(new DateComparator(this));
        for (int i = 0; i < list.size(); i++) {
            Consult consult = list.get(i);
            set.add(consult.getDate());
        }
        if (groupList == null) {
            groupList = new ArrayList<String>();
        }
        for (String date_String : set) {
            // Dates not yet present go to the front one at a time, so new dates met in set order A
            // then B end up as B, A. isSendConsult instead appends the next new date at the end,
            // once.
            if (!groupList.contains(date_String)) {
                // 判断是否咨询
                if (isSendConsult) {
                    groupList.add(date_String);
                    isSendConsult = false;
                } else
                    groupList.add(0, date_String);
            }
        }
        if (childList == null) {
            childList = new ArrayList<List<Consult>>();
        }

        for (int i = 0; i < groupList.size(); i++) {
            String date_String = groupList.get(i);
            List<Consult> temp = new ArrayList<Consult>();
            for (int j = 0; j < list.size(); j++) {
                Consult consult = list.get(j);
                // A row joins a group when the first 10 characters of both date strings match, so
                // every date string must be at least 10 characters long.
                if (date_String.substring(0, 10).equals(consult.getDate().substring(0, 10))) {
                    temp.add(consult);
                }
            }
            childList.removeAll(temp);

            childList.add(i, temp);
        }

        ListView refreshableView = mRefreshListView.getRefreshableView();
        // The first build jumps to the last row. Later builds keep the position unless
        // isLoadingMore, set by the refetch after sending, is true.
        if (mAdapter == null) {
            mAdapter = new onlineMessageAdapter(this, groupList, childList, typeface);
            mRefreshListView.setAdapter(mAdapter);
            refreshableView.setSelection(refreshableView.getCount());
        } else {
            mAdapter.notifyDataSetChanged();
            // 滚动到列表底部
            if (isLoadingMore)
                refreshableView.setSelection(refreshableView.getCount());
        }
        // Only a down refresh that returns no rows shows the no-data toast. An empty first load
        // shows the no-data layout instead.
        if (isDownRefresh && (result.consult == null || result.consult.size() == 0))
            showToast(R.string.nodata);
        mRefreshListView.onRefreshComplete();

    }

    private void submit() {
        try {
            String content2 = mContentET.getText().toString().trim();
            if (StringUtils.isEmpty(content2)) {
                showToast(getString(R.string.consultEmpty));
                return;
            }
            JSONObject object = new JSONObject();
            object.put("content", content2);
            setDialogMessage(getString(R.string.consultting));
            // 发送消息
            postDialog(R.string.consult, object, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send:
            if (ServiceApplication.getInstance().isLogin()) {
                submit();
            } else {
                startLoginActivity(100);
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the send button when the user is not logged in, and a successful
        // login resends the typed text.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            submit();
        }
    }

    /**
     * 清空数据集合
     */
    private void clearCollectionData() {
        // The null checks let this run before the first load has created set and groupList, for
        // example on an up refresh. childList is not cleared.
        list.clear();
        if (set != null)
            set.clear();
        if (groupList != null)
            groupList.clear();
    }

    /**
     * 添加一条消息到列表中
     * 
     * @param consult
     */
    private void addMessage(Consult consult) {
        isSendConsult = true;
        mNotDataLayout.setVisibility(View.GONE);
        mRefreshListView.setVisibility(View.VISIBLE);
        list.add(consult);
        mRefreshListView.onRefreshComplete();
        notifyDataSetChanged(null);
    }
}
