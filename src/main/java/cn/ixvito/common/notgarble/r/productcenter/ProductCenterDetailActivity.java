/*
 * Shows one product's detail screen: an image carousel, title, description, spec rows, and a
 * two-slot preview of left messages with a count badge. The ProductList comes in as an intent
 * extra and is the shared state that the click listeners and render methods read. Its showArea
 * block paints the first preview. The 1222 message-list request sent at the end of initView then
 * repaints it from the server. Leaving a message goes out through startActivityForResult and comes
 * back in onActivityResult; a 1111 request then fetches the new total before getCountNumber
 * redraws both slots and prepends the message to the cached list.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.MessageLeaveList;
import cn.ixvito.common.notgarble.unr.bean.MessageLeaveListResult;
import cn.ixvito.common.notgarble.unr.bean.ProductDataList;
import cn.ixvito.common.notgarble.unr.bean.ProductList;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The intent extras are unpacked in getContentView, and initView's render step reads productList,
 * so the code needs getContentView to have run before initView.
 */
public class ProductCenterDetailActivity extends BaseHttpTitleActivity {

    public static String EXTRASEARCHRESULT = "extrasearchresult";
    /**
     * The product being shown, from the ItemProductData extra. Its showArea count and message list
     * are changed in place when a message is left, and the object is passed on to the
     * leave-message and rich-text screens.
     */
    ProductList productList;
    private TextView detailtitle;
    private LinearLayout consult;
    private LinearLayout leavemsg;
    private LinearLayout call;
    private RelativeLayout watchmsglist;
    private AdvertisingView2D advertisingView2D;
    private LinearLayout ll_productcenter_material;
    /**
     * Index taken from the CLICKPOSITION extra; getStartIntent always supplies 0.
     */
    private int position;
    public static String CLICKPOSITION = "clickposition";
    private LinearLayout ll_productcenter_container;
    private LinearLayout ll_productcenter_multifunctionbar;
    private TextView tv_productcenter_detailmsgcount;
    private RelativeLayout rl_productcenter_enterintodetail;
    private LinearLayout ll_productcenter_productdetailsmsg1;
    private LinearLayout ll_productcenter_productdetailsmsg2;
    private TextView tv_productcenter_detailleavemsgtitle1;
    private TextView tv_productcenter_detailleavemsgtitle2;
    private TextView tv_productcenter_detailleavemsgquestion1;
    private TextView tv_productcenter_detailleavemsgquestion2;
    private View v_productcenter_crossline;
    private TextView tv_productcenter_detailleavemsgreply1;
    private TextView tv_productcenter_detailleavemsgreply2;
    private View ll_productcenter_reply_layout1;
    private View ll_productcenter_reply_layout2;

    private TextView tv_productcenter_detailleavemsgdate1;
    private TextView tv_productcenter_detailleavemsgdate2;
    /**
     * The message returned by the leave-message screen. It is kept in a field because the 1111
     * response that leads to its display arrives later and is only used for its count.
     */
    private MessageLeaveList messageLeaveList;
    private TextView tv_productcenter_descriptioncontent;
    private LinearLayout ll_productcenter_descriptioncontent;
    /**
     * Number of preview slots; setData fills both slots once showArea.count reaches this value.
     */
    private int maxCcount=2;
    @Override
    protected int getContentView() {
        Intent intent = getIntent();
        this.productList = (ProductList) intent.getSerializableExtra("ItemProductData");
        // The extra must be present: a missing CLICKPOSITION gives null, and unboxing null into
        // the int field throws NullPointerException.
        position = (Integer) intent.getSerializableExtra(CLICKPOSITION);
        return R.layout.activity_product_center_detail;
    }

    @Override
    protected void initView(View view) {
        advertisingView2D = (AdvertisingView2D) view.findViewById(R.id.iv_productcenter_circleimage);
        // Width matches the parent and height is set to ServiceApplication's stored width value,
        // so the carousel is exactly that tall.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ServiceApplication.getInstance().width);
        advertisingView2D.setLayoutParams(linearParams);
        detailtitle = (TextView) view.findViewById(R.id.tv_productcenter_detailtitle);
        consult = (LinearLayout) view.findViewById(R.id.ll_productcenter_consult);
        leavemsg = (LinearLayout) view.findViewById(R.id.ll_productcenter_leavemsg);
        call = (LinearLayout) view.findViewById(R.id.ll_productcenter_call);
        watchmsglist = (RelativeLayout) view.findViewById(R.id.rl_productdetail_watchmsglist);
        ll_productcenter_multifunctionbar = (LinearLayout) view.findViewById(R.id.ll_productcenter_multifunctionbar);
        tv_productcenter_detailmsgcount = (TextView) view.findViewById(R.id.tv_productcenter_detailmsgcount);
        rl_productcenter_enterintodetail = (RelativeLayout) view.findViewById(R.id.rl_productcenter_enterintodetail);
        ll_productcenter_productdetailsmsg1 = (LinearLayout) view.findViewById(R.id.ll_productcenter_productdetailsmsg1);
        ll_productcenter_productdetailsmsg2 = (LinearLayout) view.findViewById(R.id.ll_productcenter_productdetailsmsg2);
        tv_productcenter_detailleavemsgtitle1 = (TextView) view.findViewById(R.id.tv_productcenter_detailleavemsgtitle1);
        tv_productcenter_detailleavemsgtitle2 = (TextView) view.findViewById(R.id.tv_productcenter_detailleavemsgtitle2);
        ll_productcenter_container = (LinearLayout) view.findViewById(R.id.ll_productcenter_container);
        tv_productcenter_detailleavemsgquestion1 = (TextView) view.findViewById(R.id.tv_productcenter_detailleavemsgquestion1);
        tv_productcenter_detailleavemsgquestion2 = (TextView) view.findViewById(R.id.tv_productcenter_detailleavemsgquestion2);
        tv_productcenter_detailleavemsgreply1 = (TextView) view.findViewById(R.id.tv_productcenter_detailleavemsgreply1);
        tv_productcenter_detailleavemsgreply2 = (TextView) view.findViewById(R.id.tv_productcenter_detailleavemsgreply2);
        ll_productcenter_reply_layout1 = view.findViewById(R.id.ll_productcenter_reply_layout1);
        ll_productcenter_reply_layout2 = view.findViewById(R.id.ll_productcenter_reply_layout2);
        tv_productcenter_detailleavemsgdate1 = (TextView) view.findViewById(R.id.tv_productcenter_detailleavemsgdate1);
        tv_productcenter_detailleavemsgdate2 = (TextView) view.findViewById(R.id.tv_productcenter_detailleavemsgdate2);
        tv_productcenter_descriptioncontent= (TextView) view.findViewById(R.id.tv_productcenter_descriptioncontent);
        ll_productcenter_material = (LinearLayout) view.findViewById(R.id.ll_productcenter_materialdetailcontainer);
        ll_productcenter_descriptioncontent = (LinearLayout) view.findViewById(R.id.ll_productcenter_descriptioncontent);
        v_productcenter_crossline = view.findViewById(R.id.v_productcenter_crossline);

        // Order matters. setData paints the preview from the intent's cached showArea and
        // setListener wires the clicks. requestCountNumber then asks the server (id 1222), so
        // setCountData can replace that first preview with fresh data.
        setData();
        setListener();
        requestCountNumber();
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.productcenter_carousel_text);
    }

    @Override
    protected boolean isReturn() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void request() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 800 from ProductLeaveMsgActivity is acted on; any other code, including
        // a cancelled return, changes nothing. On the 800 path, data must be non-null.
        if (resultCode == 800) {
            messageLeaveList = (MessageLeaveList) data.getSerializableExtra(ProductLeaveMsgActivity.MSGBEAN);
            addtoList(messageLeaveList);

        }
    }

    /**
     * The argument is not read; the message already sits in the field, and only a fresh count is
     * requested here.
     */
    private void addtoList(MessageLeaveList messageLeaveList) {
        countRequest();
    }

    private void countRequest() {

        // Sends the product uuid with the base class's start and limit paging values; id 1111
        // makes onSuccess hand the result to setData(MessageLeaveListResult).
        JSONObject object = new JSONObject();
        try {
            object.put("productUUID", productList.uuid);
            object.put("start", ProductCenterDetailActivity.this.start);
            object.put("limit", ProductCenterDetailActivity.this.limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(R.string.url_program_product_message_list, object, 1111, true);
    }

    /**
     * Shows the new message in slot one and the previous head of showArea.messageLeaveList in slot
     * two. Then it prepends the new message to that list so later screens see it first. Requires
     * showArea and its list to be non-null, and for count 2 or more the list must hold at least
     * one entry. Reply rows are left INVISIBLE in every branch.
     */
    private void getCountNumber(MessageLeaveList messageLeaveList, int count) {

        // Storing the server total keeps the watch-list click, which reads showArea.count, in step
        // with the message just left.
        productList.showArea.count = count;
        tv_productcenter_detailmsgcount.setText("(" + count + getString(R.string.productcenter_productdetail_rightcorner_count_suff) + ")");

        // Reached when the server still reports zero messages. Slot one shows the new message;
        // slot two is made visible but its text is left unchanged.
        if (productList.showArea.count == 0) {
            ll_productcenter_reply_layout1.setVisibility(View.INVISIBLE);
            ll_productcenter_reply_layout2.setVisibility(View.INVISIBLE);
            ll_productcenter_container.setVisibility(View.VISIBLE);
            ll_productcenter_productdetailsmsg1.setVisibility(View.VISIBLE);
            tv_productcenter_detailleavemsgtitle1.setText(messageLeaveList.createByName);
            tv_productcenter_detailleavemsgquestion1.setText(messageLeaveList.content);
            tv_productcenter_detailleavemsgreply1.setText(messageLeaveList.replyContent);
            tv_productcenter_detailleavemsgdate1.setText(messageLeaveList.createDate);
            ll_productcenter_productdetailsmsg2.setVisibility(View.VISIBLE);

        } else if (productList.showArea.count == 1) {

            // get(0) runs before the prepend at the end of the method. So this is the previous
            // newest message, not the one just left, or null when there was none before.
            MessageLeaveList messageLeaveList2 = productList.showArea.messageLeaveList.isEmpty()
                    ? null : productList.showArea.messageLeaveList.get(0);
            ll_productcenter_container.setVisibility(View.VISIBLE);
            ll_productcenter_productdetailsmsg1.setVisibility(View.VISIBLE);
            ll_productcenter_reply_layout1.setVisibility(View.INVISIBLE);
            ll_productcenter_reply_layout2.setVisibility(View.INVISIBLE);
            tv_productcenter_detailleavemsgtitle1.setText(messageLeaveList.createByName);
            tv_productcenter_detailleavemsgquestion1.setText(messageLeaveList.content);
            tv_productcenter_detailleavemsgreply1.setText(messageLeaveList.replyContent);
            tv_productcenter_detailleavemsgdate1.setText(messageLeaveList.createDate);

            if (messageLeaveList2 == null) {
                // The preview was collapsed to zero height when the product had no message.
                ll_productcenter_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ll_productcenter_productdetailsmsg2.setVisibility(View.INVISIBLE);
            } else {
            ll_productcenter_productdetailsmsg2.setVisibility(View.VISIBLE);
            tv_productcenter_detailleavemsgtitle2.setText(messageLeaveList2.createByName);
            tv_productcenter_detailleavemsgquestion2.setText(messageLeaveList2.content);
            tv_productcenter_detailleavemsgreply2.setText(messageLeaveList2.replyContent);
            tv_productcenter_detailleavemsgdate2.setText(messageLeaveList2.createDate);
            }
        } else if (productList.showArea.count >= 2) {
            ll_productcenter_reply_layout1.setVisibility(View.INVISIBLE);
            ll_productcenter_reply_layout2.setVisibility(View.INVISIBLE);
            ll_productcenter_container.setVisibility(View.VISIBLE);
            ll_productcenter_productdetailsmsg1.setVisibility(View.VISIBLE);
            ll_productcenter_productdetailsmsg2.setVisibility(View.VISIBLE);
            tv_productcenter_detailleavemsgtitle1.setText(messageLeaveList.createByName);
            tv_productcenter_detailleavemsgquestion1.setText(messageLeaveList.content);
            tv_productcenter_detailleavemsgreply1.setText(messageLeaveList.replyContent);
            tv_productcenter_detailleavemsgdate1.setText(messageLeaveList.createDate);

            MessageLeaveList messageLeaveList2 = productList.showArea.messageLeaveList.get(0);
            tv_productcenter_detailleavemsgtitle2.setText(messageLeaveList2.createByName);
            tv_productcenter_detailleavemsgquestion2.setText(messageLeaveList2.content);
            tv_productcenter_detailleavemsgreply2.setText(messageLeaveList2.replyContent);
            tv_productcenter_detailleavemsgdate2.setText(messageLeaveList2.createDate);

        }


        //List集合的header添加
        productList.showArea.messageLeaveList.add(0, messageLeaveList);

    }

    private void setData() {
        // The carousel is fed productList.urls and configured before startScroll; its image click
        // listener returns null and does nothing else.
        advertisingView2D.setImageUrls(productList.urls);
        advertisingView2D.setDotId(R.drawable.page_indicator, R.drawable.page_indicator_focused);
        advertisingView2D.setDotLocation(2);
        advertisingView2D.setDotBg(0);

        advertisingView2D.startScroll();
        advertisingView2D.setImageListener(new AdvertisingView2D.ImageListener() {
            @Override
            public ImageView onClick(ImageView imageView) {
                return null;
            }
        });
        if (productList.details == null) {
        }


        // showArea is the message block cached with the product; it drives the first paint only,
        // until the 1222 response arrives.
        if (productList.showArea != null) {   //读取showArea新消息
            tv_productcenter_detailmsgcount.setText("(" + productList.showArea.count + getString(R.string.productcenter_productdetail_rightcorner_count_suff) + ")");

            // With zero messages the container is hidden and given zero height, so it takes no
            // space. getCountNumber restores WRAP_CONTENT when a first message is left and the
            // cached list is empty.
            if (productList.showArea.count == 0) {
                ll_productcenter_container.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                ll_productcenter_container.setLayoutParams(linearParams);
            }
            // Needs at least two entries in showArea.messageLeaveList; index 0 fills slot one and
            // index 1 fills slot two.
            if (productList.showArea.count >= maxCcount) {    //当留言大于等于两个时
                ll_productcenter_productdetailsmsg1.setVisibility(View.VISIBLE);
                ll_productcenter_productdetailsmsg2.setVisibility(View.VISIBLE);
                MessageLeaveList messageLeaveList1 = productList.showArea.messageLeaveList.get(0);
                MessageLeaveList messageLeaveList2 = productList.showArea.messageLeaveList.get(1);
                tv_productcenter_detailleavemsgtitle1.setText(messageLeaveList1.createByName);
                tv_productcenter_detailleavemsgquestion1.setText(messageLeaveList1.content);
                tv_productcenter_detailleavemsgreply1.setText(messageLeaveList1.replyContent);
                tv_productcenter_detailleavemsgdate1.setText(messageLeaveList1.createDate);

                tv_productcenter_detailleavemsgtitle2.setText(messageLeaveList2.createByName);
                tv_productcenter_detailleavemsgquestion2.setText(messageLeaveList2.content);
                tv_productcenter_detailleavemsgreply2.setText(messageLeaveList2.replyContent);
                tv_productcenter_detailleavemsgdate2.setText(messageLeaveList2.createDate);
                // A reply row is GONE when its reply text is null or empty, so an unanswered
                // message reserves no reply space.
                if (TextUtils.isEmpty(messageLeaveList1.replyContent)) {
                    ll_productcenter_reply_layout1.setVisibility(View.GONE);
                } else {
                    ll_productcenter_reply_layout1.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(messageLeaveList2.replyContent)) {
                    ll_productcenter_reply_layout2.setVisibility(View.GONE);
                } else {
                    ll_productcenter_reply_layout2.setVisibility(View.VISIBLE);
                }

            } else if (productList.showArea.count == 1) {    //当留言为一个时
                ll_productcenter_productdetailsmsg1.setVisibility(View.VISIBLE);
                ll_productcenter_productdetailsmsg2.setVisibility(View.INVISIBLE);
                // For a count of one, the list must hold at least one entry; slot two stays
                // INVISIBLE, so it keeps its height.
                MessageLeaveList messageLeaveList = productList.showArea.messageLeaveList.get(0);
                tv_productcenter_detailleavemsgtitle1.setText(messageLeaveList.createByName);
                tv_productcenter_detailleavemsgquestion1.setText(messageLeaveList.content);
                tv_productcenter_detailleavemsgreply1.setText(messageLeaveList.replyContent);
                tv_productcenter_detailleavemsgdate1.setText(messageLeaveList.createDate);
                if (TextUtils.isEmpty(messageLeaveList.replyContent)) {
                    ll_productcenter_reply_layout1.setVisibility(View.GONE);
                } else {
                    ll_productcenter_reply_layout1.setVisibility(View.VISIBLE);
                }

            } else if (productList.showArea.count == 0) {   //当无留言时
                ll_productcenter_productdetailsmsg1.setVisibility(View.INVISIBLE);
                ll_productcenter_productdetailsmsg2.setVisibility(View.INVISIBLE);
            }
        }
        else {   //showArea为空



                // Without showArea there is nothing to preview or list. The preview container, the
                // watch-list row and the divider are hidden and squeezed to zero height, all
                // sharing one LayoutParams object.
                ll_productcenter_container.setVisibility(View.INVISIBLE);


                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                ll_productcenter_container.setLayoutParams(linearParams);

                watchmsglist.setVisibility(View.INVISIBLE);
                watchmsglist.setLayoutParams(linearParams);

                v_productcenter_crossline.setVisibility(View.INVISIBLE);
                v_productcenter_crossline.setLayoutParams(linearParams);

        }
        /**
         * 设置产品详情的描述
         */
        if (StringUtils.isEmpty(productList.description)) {
            ll_productcenter_descriptioncontent.setVisibility(View.GONE);
        } else {
            tv_productcenter_descriptioncontent.setText("" + productList.description);
        }
        if (productList.name != null) {
            detailtitle.setText("" + productList.name);
        }
        // isShow alone decides whether the multifunction bar is laid out.
        if (productList.isShow) {
            ll_productcenter_multifunctionbar.setVisibility(View.VISIBLE);
        } else {
            ll_productcenter_multifunctionbar.setVisibility(View.GONE);
        }

        // Spec rows are added only when the list exists; an empty list adds none.
        if (productList.productDataList != null) {
            setItemNameAndValue();
        }


    }


    /**
     * 动态设置ItemName和ItemValue的值
     */
    private void setItemNameAndValue() {
        // One row per entry is inflated and appended to the material container, and rows are never
        // removed. This runs once, from setData.
        for (int i = 0; i < productList.productDataList.size(); i++) {
            ProductDataList product = productList.productDataList.get(i);
            View view = inflater.inflate(R.layout.productdetail_materialdetailcontent, null);
            TextView itemtextname = (TextView) view.findViewById(R.id.tv_productdetail_textmaterialname);
            TextView itemtextvalue = (TextView) view.findViewById(R.id.tv_productdetail_textmaterialvalue);
            // The name gets a trailing colon; for example, an itemName of Weight is shown as
            // Weight: next to its value.
            itemtextname.setText(product.itemName + ":");
            itemtextvalue.setText(product.itemValue);

            ll_productcenter_material.addView(view);
        }
    }

    @Override
    protected void reLoad() {

    }

    @Override
    protected void onSuccess(String result, int id) {
        // Every request here posts to the same message-list URL, so only the id tells responses
        // apart: 1111 after leaving a message, 1222 for the initial refresh, 1188 for opening the
        // full list.
        if (id == 1111) {

            // Parse or render failures, such as an index out of range when the list is shorter
            // than the count, are caught and printed. Views set before the failure stay set.
            try {
                MessageLeaveListResult messageLeaveListResult = GsonUtils.getBean(result, MessageLeaveListResult.class);
                if (messageLeaveListResult != null) {
                    if (messageLeaveListResult.isSuccess()) {
                        setData(messageLeaveListResult);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if(id==1222){
            try {
                // The parsed 1222 response is kept in the bean field, assigned before its success
                // flag is checked.
                bean = GsonUtils.getBean(result, MessageLeaveListResult.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        setCountData(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(id==1188){
            try {
                MessageLeaveListResult messageLeaveListResult = GsonUtils.getBean(result, MessageLeaveListResult.class);
                if (messageLeaveListResult != null) {
                    if (messageLeaveListResult.isSuccess()) {
                        // A zero server count only shows a toast. Otherwise the list screen opens
                        // with the server's count but with the messages cached in showArea, which
                        // must be non-null here.
                        if(messageLeaveListResult.count==0){
                            showToast(R.string.productcenter_noleacemsg_promptmsg);
                        }else {
                            Intent intent= new Intent();
                            intent.setClass(this,ProductCenterMsgListActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LeaveMsgList", (Serializable) productList.showArea.messageLeaveList);
                            intent.putExtras(bundle);
                            intent.putExtra("Count",""+messageLeaveListResult.count);
                            intent.putExtra("UUID",productList.uuid);
                            startActivity(intent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setListener() {
        consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The consult screen gets the product uuid and name as separate string extras.
                startActivity(new Intent(ProductCenterDetailActivity.this, ProductCenterConsultActivity.class)
                        .putExtra("Productuuid", productList.uuid).putExtra("ProductName", productList.name));
            }
        });

        leavemsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The leave-message screen gets the whole product plus its uuid and the current
                // user name. Its 800 result is picked up in onActivityResult.
                bundle.putSerializable("ItemProductData", productList);
                bundle.putString("Productuuid", productList.uuid);
                bundle.putString("Username", ServiceApplication.getInstance().getUserName());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(ProductCenterDetailActivity.this, ProductLeaveMsgActivity.class);
                startActivityForResult(intent, ProductLeaveMsgActivity.REQUESTCODE);
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + productList.contactPhone));
                startActivity(intent);

            }
        });
        watchmsglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check uses the cached showArea, not the server. setCountData never updates
                // showArea.count, so the badge can show a server total that this check does not
                // see.
                if (productList.showArea!=null&&productList.showArea.count>0) {
                    Intent intent = new Intent();
                    intent.setClass(ProductCenterDetailActivity.this, ProductCenterMsgListActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LeaveMsgList", (Serializable) productList.showArea.messageLeaveList);
                    intent.putExtras(bundle);
                    // The count travels as a string, for example 5 becomes "5".
                    intent.putExtra("Count",""+productList.showArea.count);
                    intent.putExtra("UUID",productList.uuid);
                    startActivity(intent);
                }else {
                    showToast("暂无留言信息！");

                }
            }

        });
        rl_productcenter_enterintodetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null details field shows the empty-content toast; otherwise the rich-text
                // screen receives the whole product.
                if (productList.details == null) {
                    Toast.makeText(ProductCenterDetailActivity.this, getString(R.string.content_isempty), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ProductCenterDetailActivity.this, ProductDetailRichTextActivity.class);
                    intent.putExtra("extradata", productList);
                    startActivity(intent);
                }
            }
        });


    }

    /*
     * 请求留言列表，成功后进入留言列表页面
     */
    protected void getCount() {
        // The request body is the same as in countRequest; id 1188 routes the response to the
        // branch that either toasts or opens the list screen.
        JSONObject object = new JSONObject();
        try {
            object.put("productUUID", productList.uuid);
            object.put("start", ProductCenterDetailActivity.this.start);
            object.put("limit", ProductCenterDetailActivity.this.limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(R.string.url_program_product_message_list, object, 1188, false);
    }

    /**
     * Holds the last parsed 1222 response.
     */
    private MessageLeaveListResult bean;
    private void requestCountNumber() {
        // Issued once, at the end of initView, so the preview reflects the server rather than the
        // cached showArea.
        JSONObject object = new JSONObject();
        try {
            object.put("productUUID", productList.uuid);
            object.put("start", ProductCenterDetailActivity.this.start);
            object.put("limit", ProductCenterDetailActivity.this.limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(R.string.url_program_product_message_list, object, 1222, true);
    }

    /**
     * Repaints the badge and both slots from the server's list. productList.showArea is not
     * touched, so the cached list and count used by the click handlers stay as the intent
     * delivered them. A count of 1 needs one list entry; 2 or more needs two.
     */
    private void setCountData(MessageLeaveListResult bean){
        tv_productcenter_detailmsgcount.setText("(" + bean.count + getString(R.string.productcenter_productdetail_rightcorner_count_suff) + ")");
        // A zero count only collapses the container; slot and reply visibility set earlier by
        // setData stay as they were.
        if (bean.count == 0) {
            ll_productcenter_container.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            ll_productcenter_container.setLayoutParams(linearParams);
        } else if (bean.count == 1) {
            ll_productcenter_productdetailsmsg1.setVisibility(View.VISIBLE);
            ll_productcenter_productdetailsmsg2.setVisibility(View.INVISIBLE);
            MessageLeaveList messageLeaveList=bean.messageLeaveList.get(0);
            tv_productcenter_detailleavemsgtitle1.setText(messageLeaveList.createByName);
            tv_productcenter_detailleavemsgquestion1.setText(messageLeaveList.content);
            tv_productcenter_detailleavemsgreply1.setText(messageLeaveList.replyContent);
            tv_productcenter_detailleavemsgdate1.setText(messageLeaveList.createDate);
            if (TextUtils.isEmpty(messageLeaveList.replyContent)) {
                ll_productcenter_reply_layout1.setVisibility(View.GONE);
            } else {
                ll_productcenter_reply_layout1.setVisibility(View.VISIBLE);
            }
        } else if (bean.count >= 2) {
            ll_productcenter_productdetailsmsg1.setVisibility(View.VISIBLE);
            ll_productcenter_productdetailsmsg2.setVisibility(View.VISIBLE);
            MessageLeaveList messageLeaveList1=bean.messageLeaveList.get(0);
            MessageLeaveList messageLeaveList2=bean.messageLeaveList.get(1);
            tv_productcenter_detailleavemsgtitle1.setText(messageLeaveList1.createByName);
            tv_productcenter_detailleavemsgquestion1.setText(messageLeaveList1.content);
            tv_productcenter_detailleavemsgreply1.setText(messageLeaveList1.replyContent);
            tv_productcenter_detailleavemsgdate1.setText(messageLeaveList1.createDate);

            tv_productcenter_detailleavemsgtitle2.setText(messageLeaveList2.createByName);
            tv_productcenter_detailleavemsgquestion2.setText(messageLeaveList2.content);
            tv_productcenter_detailleavemsgreply2.setText(messageLeaveList2.replyContent);
            tv_productcenter_detailleavemsgdate2.setText(messageLeaveList2.createDate);
            if (TextUtils.isEmpty(messageLeaveList1.replyContent)) {
                ll_productcenter_reply_layout1.setVisibility(View.GONE);
            } else {
                ll_productcenter_reply_layout1.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(messageLeaveList2.replyContent)) {
                ll_productcenter_reply_layout2.setVisibility(View.GONE);
            } else {
                ll_productcenter_reply_layout2.setVisibility(View.VISIBLE);
            }
        }
    }



    private void setData(MessageLeaveListResult result) {


        // Only result.count is used. The message shown is the one onActivityResult stored in the
        // field, and the response's own list is ignored.
        getCountNumber(messageLeaveList, result.count);
    }

    /** The intent that opens this screen on product (the form the product grids call). */
    public static Intent getStartIntent(ProductList product) {
        // Built on the application context and returned for the caller to start. The position is
        // fixed at 0, so getContentView's unboxing always finds a value.
        Intent intent = new Intent(ServiceApplication.getInstance(), ProductCenterDetailActivity.class);
        intent.putExtra("ItemProductData", product);
        intent.putExtra(CLICKPOSITION, 0);
        return intent;
    }
}
