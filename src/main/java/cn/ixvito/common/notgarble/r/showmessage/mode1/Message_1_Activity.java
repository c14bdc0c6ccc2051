/*
 * Shows a module's messages in a pull-to-refresh list with an image carousel header. Each page is
 * fetched at an offset equal to the rows already loaded. getContentView reads the module icon from
 * the launching intent, before getTitleString and request use its title, param and layout. Each
 * successful reply either creates the adapter or appends to it, sets load-more from the page size,
 * and fills or removes the carousel. Tapping the carousel opens its images, and results returned
 * from a detail screen update a row's collected state through the adapter.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.base.BaseMessageActivity;
import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;
import cn.ixvito.common.notgarble.unr.bean.ModuleInfoDataResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

public class Message_1_Activity extends BaseMessageActivity{

    HomeIcon homeIcon;
    RefreshListView message_listview;
    private AdvertisingView2D advertisingView2D;
    private ModuleInfoDataResult bean;
    MessageModuleData serializable;
    Message_1_Adapter adapter;
    int start = 0;
    boolean isShowLoad = true,isFresh=false;
    @Override
    protected int getContentView() {
        homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
        return R.layout.activity_message_1;
    }
    @Override
    protected String getTitleString() {
        return homeIcon.title;
    }
    @Override
	protected void initView(View view) {
		advertisingView2D = new AdvertisingView2D(this);
		// The header needs AbsListView layout params to sit inside the list, and its height comes
		// from a dimension resource.
		advertisingView2D.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.img_height)));
        message_listview=(RefreshListView) findViewById(R.id.message_listview);
        message_listview.setRefreshEnable(true);
        message_listview.setOnRefreshListener(new Message1RefreshListener(this));
        message_listview.setMoreEnable(true);
        // The header is added here, before onSuccess sets any adapter.
        message_listview.addHeaderView(advertisingView2D);
	}



    @Override
    protected boolean isReturn() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data are applied. By then the adapter must exist.
        if (resultCode == Activity.RESULT_OK && null != data) {
        boolean isCollect = data.getBooleanExtra("isCollect", false);
        String uuid = data.getStringExtra("uuid");
        adapter.update(uuid, isCollect);
        }
    }
    @Override
    public void onClick(View view) {
    // bean stays null until the first successful reply, so taps before that do nothing.
    if (bean != null) {
        Intent intent = new Intent(this, LookImageActivity.class);
        LookImage lookImage = new LookImage();
        lookImage.images = bean.showCaseUrls;
        ShareContent message = new ShareContent();
        message.setShareUrl(modelBiz.version.shareUrl);
        intent.putExtra("lookImage", lookImage);
        startActivity(intent);
    }
    }
    @Override
    protected void onSuccess(String responseBody, int statusCode) {
            isFresh = false;
            message_listview.onRefreshFinish();
        try {
            bean = GsonUtils.getBean(responseBody, ModuleInfoDataResult.class);
            if (bean != null && bean.isSuccess()) {
                if (adapter == null) {
                    validate(bean.moduleData);
                    adapter = new Message_1_Adapter(this, bean.moduleData);
                    message_listview.setAdapter(adapter);
                } else {
                    adapter.addToListBack(bean.moduleData);
                }
                // If limit is 10, a page of 4 rows or a missing list ends paging.
                if (bean.moduleData == null || bean.moduleData.size() < limit) {
                    message_listview.setMoreEnable(false);
                }
                if (isFresh && bean.moduleData == null || bean.moduleData != null && bean.moduleData.size() >= limit) {
                    message_listview.setMoreEnable(true);
                }

              //广告栏

                if (bean.showCaseUrls != null && bean.showCaseUrls.size() > 0) {
                    advertisingView2D.setImageUrls(bean.showCaseUrls);
                    advertisingView2D.startScroll();
                    advertisingView2D.setDotLocation(2);
                } else {
                    // With no carousel images the header is removed, so the list starts at the
                    // first message.
                    message_listview.removeHeaderView(advertisingView2D);
                }
                message_listview.setOnItemClickListener(new Message1ItemClickListener(this));
            } else {
                showTip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void reLoad() {
        request();
        // The first reload still uses the current loading flag; the request call comes before it
        // is cleared, so only later calls run without it.
        isShowLoad = false;
    }
    @Override
    protected void request() {
        if (adapter != null) {
            // The offset equals the rows already shown, so 15 rows request from 15 onward.
            start = adapter.getCount();
        }
        requestData(homeIcon.param, homeIcon.layout, "cUUID1", start, limit, isShowLoad);
    }
}
