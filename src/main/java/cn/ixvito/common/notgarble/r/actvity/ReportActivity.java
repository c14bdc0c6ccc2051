/*
 * Lets the user pick one of eight report categories and send a report about an item whose kind and
 * ids arrive as Intent extras. A tap on a category row goes through onClick to changeSelect, which
 * shows only that row's check image and records the choice in currentType. Confirm checks the
 * login before submitReport builds the JSON body and posts it. A successful reply shows the
 * server's message and closes the screen, while cancel closes it without sending.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.unr.bean.ResultBean;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseHttpTitleActivity {

    /**
     * Keys of the Intent extras read in getContentView; submitReport passes each value on under
     * the same name as its JSON key.
     */
    public static final String EXTRA_REPORT_TYPE = "reportType";

    public static final String EXTRA_INFOR_UUID = "inforUUID";

    public static final String EXTRA_REPLY_UUID = "replyUUID";

    public static final String EXTRA_PIC_UUID = "picUUID";

    /**
     * Category labels read from resources when the activity object is built. submitReport indexes
     * this array with currentType (0 to 7), so it needs at least eight entries, in the same order
     * as the TYPE_ constants.
     */
    public final String[] REPORT_CATEGORY = ServiceApplication.getInstance()
            .getResources().getStringArray(R.array.report_category);

    /**
     * Indexes into REPORT_CATEGORY and cases of changeSelect; e.g. TYPE_SENSITIVE = 3 sends
     * REPORT_CATEGORY[3] as the category.
     */
    private static final int TYPE_AD = 0;
    private static final int TYPE_FALSE = 1;
    private static final int TYPE_SEXY = 2;
    private static final int TYPE_SENSITIVE = 3;
    private static final int TYPE_BLAB = 4;
    private static final int TYPE_ATTACK = 5;
    private static final int TYPE_TRANSGRESS = 6;
    private static final int TYPE_OTHER = 7;

    /*
     * UI
     */
    private ImageView mAdIV;
    /**
     * With mAdIV above, one check image per category row; changeSelect keeps exactly one of them
     * visible.
     */
    private ImageView mFalseIV;
    private ImageView mSexyIV;
    private ImageView mSensitiveIV;
    private ImageView mBlabIV;
    private ImageView mAttackIV;
    private ImageView mTransgressIV;
    private ImageView mOtherIV;

    private EditText mContentET;

    /**
     * Starts at TYPE_AD, so confirming without tapping any row reports under the first category.
     */
    private int currentType = TYPE_AD;

    // 外部数据
    private String mOutReportType;
    /**
     * With mOutReportType, copied from the Intent in getContentView; each is null when the caller
     * left that extra out.
     */
    private String mOutInfoUUID;
    private String mOutReplyUUID;
    private String mOutPicUUID;

    @Override
    protected int getContentView() {
        // Reads all four extras as a side effect of returning the layout; getStringExtra gives
        // null for a missing key.
        mOutReportType = getIntent().getStringExtra(EXTRA_REPORT_TYPE);
        mOutInfoUUID = getIntent().getStringExtra(EXTRA_INFOR_UUID);
        mOutReplyUUID = getIntent().getStringExtra(EXTRA_REPLY_UUID);
        mOutPicUUID = getIntent().getStringExtra(EXTRA_PIC_UUID);
        return R.layout.activity_report;
    }

    @Override
    protected void initView(View view) {
        mAdIV = (ImageView) view.findViewById(R.id.iv_ad);
        mFalseIV = (ImageView) view.findViewById(R.id.iv_false);
        mSexyIV = (ImageView) view.findViewById(R.id.iv_sexy);
        mSensitiveIV = (ImageView) view.findViewById(R.id.iv_sensitive);
        mBlabIV = (ImageView) view.findViewById(R.id.iv_blab);
        mAttackIV = (ImageView) view.findViewById(R.id.iv_attack);
        mTransgressIV = (ImageView) view.findViewById(R.id.iv_transgress);
        mOtherIV = (ImageView) view.findViewById(R.id.iv_other);
        mContentET = (EditText) view.findViewById(R.id.et_content);
    }

    @Override
    protected void setListener(View view) {
        // Every row and both buttons share this activity as their listener, so onClick must tell
        // them apart by view id.
        view.findViewById(R.id.rl_ad).setOnClickListener(this);
        view.findViewById(R.id.rl_false).setOnClickListener(this);
        view.findViewById(R.id.rl_sexy).setOnClickListener(this);
        view.findViewById(R.id.rl_sensitive).setOnClickListener(this);
        view.findViewById(R.id.rl_blab).setOnClickListener(this);
        view.findViewById(R.id.rl_attack).setOnClickListener(this);
        view.findViewById(R.id.rl_transgress).setOnClickListener(this);
        view.findViewById(R.id.rl_other).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.report);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row id maps to one TYPE_ value; confirm may detour to login first, and cancel
        // leaves without sending.
        switch (id) {
            case R.id.rl_ad:
                changeSelect(TYPE_AD);
                break;
            case R.id.rl_false:
                changeSelect(TYPE_FALSE);
                break;
            case R.id.rl_sexy:
                changeSelect(TYPE_SEXY);
                break;
            case R.id.rl_sensitive:
                changeSelect(TYPE_SENSITIVE);
                break;
            case R.id.rl_blab:
                changeSelect(TYPE_BLAB);
                break;
            case R.id.rl_attack:
                changeSelect(TYPE_ATTACK);
                break;
            case R.id.rl_transgress:
                changeSelect(TYPE_TRANSGRESS);
                break;
            case R.id.rl_other:
                changeSelect(TYPE_OTHER);
                break;
            case R.id.tv_confirm:
                confirmReport();
                break;
            case R.id.tv_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The parameter shadows the field, hence this.currentType below. Each case hides the other
     * seven check images and shows one; e.g. changeSelect(TYPE_BLAB) shows mBlabIV and sets
     * currentType to 4. An unknown value falls to default and leaves both the views and the field
     * unchanged.
     */
    private void changeSelect(int currentType) {
        switch (currentType) {
            case TYPE_AD:
                mAdIV.setVisibility(View.VISIBLE);
                mFalseIV.setVisibility(View.GONE);
                mSexyIV.setVisibility(View.GONE);
                mSensitiveIV.setVisibility(View.GONE);
                mBlabIV.setVisibility(View.GONE);
                mAttackIV.setVisibility(View.GONE);
                mTransgressIV.setVisibility(View.GONE);
                mOtherIV.setVisibility(View.GONE);
                this.currentType = TYPE_AD;
                break;
            case TYPE_FALSE:
                mAdIV.setVisibility(View.GONE);
                mFalseIV.setVisibility(View.VISIBLE);
                mSexyIV.setVisibility(View.GONE);
                mSensitiveIV.setVisibility(View.GONE);
                mBlabIV.setVisibility(View.GONE);
                mAttackIV.setVisibility(View.GONE);
                mTransgressIV.setVisibility(View.GONE);
                mOtherIV.setVisibility(View.GONE);
                this.currentType = TYPE_FALSE;
                break;
            case TYPE_SEXY:
                mAdIV.setVisibility(View.GONE);
                mFalseIV.setVisibility(View.GONE);
                mSexyIV.setVisibility(View.VISIBLE);
                mSensitiveIV.setVisibility(View.GONE);
                mBlabIV.setVisibility(View.GONE);
                mAttackIV.setVisibility(View.GONE);
                mTransgressIV.setVisibility(View.GONE);
                mOtherIV.setVisibility(View.GONE);
                this.currentType = TYPE_SEXY;
                break;
            case TYPE_SENSITIVE:
                mAdIV.setVisibility(View.GONE);
                mFalseIV.setVisibility(View.GONE);
                mSexyIV.setVisibility(View.GONE);
                mSensitiveIV.setVisibility(View.VISIBLE);
                mBlabIV.setVisibility(View.GONE);
                mAttackIV.setVisibility(View.GONE);
                mTransgressIV.setVisibility(View.GONE);
                mOtherIV.setVisibility(View.GONE);
                this.currentType = TYPE_SENSITIVE;
                break;
            case TYPE_BLAB:
                mAdIV.setVisibility(View.GONE);
                mFalseIV.setVisibility(View.GONE);
                mSexyIV.setVisibility(View.GONE);
                mSensitiveIV.setVisibility(View.GONE);
                mBlabIV.setVisibility(View.VISIBLE);
                mAttackIV.setVisibility(View.GONE);
                mTransgressIV.setVisibility(View.GONE);
                mOtherIV.setVisibility(View.GONE);
                this.currentType = TYPE_BLAB;
                break;
            case TYPE_ATTACK:
                mAdIV.setVisibility(View.GONE);
                mFalseIV.setVisibility(View.GONE);
                mSexyIV.setVisibility(View.GONE);
                mSensitiveIV.setVisibility(View.GONE);
                mBlabIV.setVisibility(View.GONE);
                mAttackIV.setVisibility(View.VISIBLE);
                mTransgressIV.setVisibility(View.GONE);
                mOtherIV.setVisibility(View.GONE);
                this.currentType = TYPE_ATTACK;
                break;
            case TYPE_TRANSGRESS:
                mAdIV.setVisibility(View.GONE);
                mFalseIV.setVisibility(View.GONE);
                mSexyIV.setVisibility(View.GONE);
                mSensitiveIV.setVisibility(View.GONE);
                mBlabIV.setVisibility(View.GONE);
                mAttackIV.setVisibility(View.GONE);
                mTransgressIV.setVisibility(View.VISIBLE);
                mOtherIV.setVisibility(View.GONE);
                this.currentType = TYPE_TRANSGRESS;
                break;
            case TYPE_OTHER:
                mAdIV.setVisibility(View.GONE);
                mFalseIV.setVisibility(View.GONE);
                mSexyIV.setVisibility(View.GONE);
                mSensitiveIV.setVisibility(View.GONE);
                mBlabIV.setVisibility(View.GONE);
                mAttackIV.setVisibility(View.GONE);
                mTransgressIV.setVisibility(View.GONE);
                mOtherIV.setVisibility(View.VISIBLE);
                this.currentType = TYPE_OTHER;
                break;

            default:
                break;
        }
    }

    /**
     * Without a login this calls loginActivity and sends nothing, so submitReport then runs only
     * from onActivityResult.
     */
    private void confirmReport() {
        if (!ServiceApplication.getInstance().isLogin()) {
            loginActivity();
        } else {
            submitReport();
        }
    }

    private void submitReport() {
        // Trimmed, so spaces-only input is sent as an empty string; empty content is not rejected.
        String content = mContentET.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a missing reportType extra leaves
            // reportType out of the body.
            json.put("reportType", mOutReportType);
            json.put("category", REPORT_CATEGORY[currentType]);
            json.put("content", content);

            // Each of the three ids goes in only when non-null and non-empty, so a report can name
            // an item, a reply, a picture or several of them.
            if (!TextUtils.isEmpty(mOutInfoUUID)) {
                json.put("inforUUID", mOutInfoUUID);
            }

            if (!TextUtils.isEmpty(mOutReplyUUID)) {
                json.put("replyUUID", mOutReplyUUID);
            }

            if (!TextUtils.isEmpty(mOutPicUUID)) {
                json.put("picUUID", mOutPicUUID);
            }
            // Reached only when every put succeeded; a JSONException skips posting and only prints
            // the trace.
            postDialog(R.string.action_report_add, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 8888 with RESULT_OK resends the report; every other result is passed to the
        // base class and otherwise ignored here.
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            submitReport();
        }
    }

    @Override
    protected void request() {

    }

    @Override
    protected void reLoad() {

    }

    @Override
    protected boolean isReturn() {
        return false;
    }

    @Override
    protected void onSuccess(String t, int type) {
        // On success the server's message is shown and the screen closes. A failed result leaves
        // the screen open with the chosen category and typed text, so confirm can be tapped again.
        ResultBean result = GsonUtils.getResult(t, false);
        if (result.isSuccess()) {
            showToast(result.getMsg());
            finish();
        }
    }

}
