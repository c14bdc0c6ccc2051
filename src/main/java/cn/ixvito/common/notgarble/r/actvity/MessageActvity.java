/*
 * Shows the online consult conversation in a pull-to-refresh list grouped by date and lets a
 * logged-in user send a message. Paged loads go through requestData with type 1. onSuccess
 * reverses each page and prepends it to list, and notifyDataSetChanged rebuilds groupList and
 * childList, the lists the onlineMessageAdapter was built with. A successful send (type 2) clears
 * the collections and reloads the first page. A user who is not logged in is sent to login with
 * request code 100, and a RESULT_OK there resubmits the typed text.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixvito.common.notgarble.r.adapter.onlineMessageAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.CommonUtil;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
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

public class MessageActvity extends BaseHttpTitleActivity {

    protected static final String TAG = MessageActvity.class.getSimpleName();

    private PullToRefreshListView listView;
    boolean isShowLoad = true;
    private onlineMessageAdapter adapter;
    private Button send;
    private EditText content;
    private View v;
    /**
     * True only until the first type-1 reply is handled, so only that first reply can switch to
     * the no-data view.
     */
    private boolean isShow = true;
    /**
     * When set, the next new date found in notifyDataSetChanged is appended to the end of
     * groupList instead of the front, and the flag is then cleared.
     */
    private boolean isSendConsult = false;// 是否咨询过

    private List<Consult> list = new ArrayList<Consult>();
    private Set<String> set;
    /**
     * groupList and childList are created once and handed to the adapter. They must be changed in
     * place, never replaced, for the adapter's notifyDataSetChanged to show the changes.
     */
    private List<String> groupList;
    private List<List<Consult>> childList;
    private Typeface typeface;

    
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
        return R.layout.activity_message_pull;
    }

    @Override
    protected void initView(View contentView) {
        listView = (PullToRefreshListView) findViewById(R.id.messageList);
        send = (Button) findViewById(R.id.send);
        content = (EditText) findViewById(R.id.content);
        v = findViewById(R.id.noData);
        typeface=CommonUtil.getCustomTypeFace(this);
        content.setTypeface(typeface);
    }

    @Override
    public void setListener(View contentView) {
        send.setOnClickListener(this);
        listView.setOnMoreListener(new MoreListener(this));
        listView.setonRefreshListener(new RefreshListener(this));
        listView.setMoreEnable(true);
        listView.setRefreshEnable(true);
    }

    @Override
    protected boolean validate(Object object) {
        // Returns true for null or an empty list and false for a non-empty list or any other
        // non-null object; here true means there is nothing to show.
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
        int start = adapter != null ? list.size() : 0;
        requestData(start, limit);

    }

    /**
     * 加载咨询数据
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
        // request() reads isShowLoad before it is set back to true, so this retry uses whatever
        // value was already in effect.
        request();
        isShowLoad = true;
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
                        // With zero or null consults on the first reply, the no-data view replaces
                        // the list. On later replies, any non-empty page brings the list back. A
                        // non-empty first reply leaves the layout's initial visibility.
                        if (isShow && b) {
                            v.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else if (!isShow && !b) {
                            v.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        isShow = false;

                        setData(result);
                    }
                }
            } else if (type == 2) {
                HttpJsonResult result = GsonUtils.getBean(response, HttpJsonResult.class);
                if (result.isSuccess()) {
                    Consult consult = new Consult();
                    consult.content = content.getText().toString().trim();
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date_String = format.format(date);
                    consult.createDate = date_String;
                    consult.type = 1;
                    content.setText("");
                    requestLatestData();//发送咨询成功后，调用咨询记录，再加载第一页数据
                    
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
    private void requestLatestData(){
        isShowLoad = false;
        // isLoadingMore makes every later rebuild scroll to the bottom. The collections are
        // cleared before the request so the reply fills empty collections.
        isLoadingMore = true;
        this.clearCollectionData();
        requestData(0, limit);
    }
    
    private void setData(ConsultResult result) {
        // Reversing and then inserting at index 0 puts the page ahead of the rows already held, in
        // the reverse of the order received. For example, a page [c3, c2, c1] becomes [c1, c2, c3]
        // in front of the existing [c4, c5]. result.consult itself is reversed in place.
        Collections.reverse(result.consult);
        list.addAll(0, result.consult);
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
            // Dates not yet present go to the front one at a time. So two new dates met in set
            // order A then B end up as B, A ahead of the older groups.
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
                // A row belongs to a group when the first 10 characters of the two date strings
                // match, so every date string must be at least 10 characters long.
                if (date_String.substring(0, 10).equals(consult.getDate().substring(0, 10))) {
                    temp.add(consult);
                }
            }
            childList.removeAll(temp);

            childList.add(i, temp);
        }
        if (adapter == null) {
            adapter = new onlineMessageAdapter(this, groupList, childList,typeface);
            listView.setAdapter(adapter);
            listView.setSelection(listView.getCount());
        } else {
            adapter.notifyDataSetChanged();
            // 滚动到列表底部
            if(isLoadingMore){
                listView.setSelection(listView.getCount());
                listView.setRefreshEnable(true);
            }
        }
        // A page shorter than limit means no older rows remain, so pulling to refresh is turned
        // off. With a limit of 10 and 7 rows returned, refresh is disabled.
        if (result.consult==null||result.consult.size() < limit){
            listView.setRefreshEnable(false);
        }
        listView.onRefreshComplete();
        listView.onMoreComplete();

    }

    private void submit() {
        try {
            String content2 = content.getText().toString().trim();
            if (StringUtils.isEmpty(content2)) {
                showToast(getString(R.string.consultEmpty));
                return;
            }
            JSONObject object = new JSONObject();
            object.put("content", content2);
            setDialogMessage(getString(R.string.consultting));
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
    final void clearCollectionData() {
    	// set and groupList are created by notifyDataSetChanged, so this must not run before the
    	// first successful load. childList is left untouched.
    	list.clear();
        set.clear();
        groupList.clear();
    }

    /**
     * 添加一条消息到列表中
     * 
     * @param consult
     */
    private void addMessage(Consult consult) {
        isSendConsult = true;
        v.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        list.add(consult);
        listView.setMoreEnable(true);
        notifyDataSetChanged(null);
    }
}
