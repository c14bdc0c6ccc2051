/*
 * Shows one module item (title, dotted date, text, image carousel and a list of sub-sections) and
 * lets the user collect it, cancel the collection, or share it. The item comes from the
 * "moduleInfoDataResult" extra, or else from a request keyed by the "uuid" extra whose response
 * returns as code 100. Collect and cancel responses (codes 119 and 136) update
 * serializable.isCollected and the heart icon, then goBack hands the new state to the caller. A
 * logged-out user logs in first, and the collect resumes on return.
 */
package cn.ixvito.common.notgarble.r.detail.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.r.widget.CustomListView;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleDataDetail;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import org.json.JSONObject;

public class Detail_1_Activity extends BaseHttpTitleActivity{

	/**
	 * Extra key under which the caller passes the MessageModuleData to show.
	 */
	public static final String MODULEINFODATARESULT = "moduleInfoDataResult";

	private CommonDialog dialog;

	private TextView title, time, depict;
	private CustomListView listView;
	private AdvertisingView2D viewp1age;
	private ImageView share;
	private ImageView heart;
	private Detail_1_Adapter adapter;
	/**
	 * Set by a heart tap from a logged-in user and cleared when a collect or cancel succeeds, so
	 * reLoad retries the collect instead of reloading the item.
	 */
	private boolean isCollect = false;

	private Intent intent;

	MessageModuleData serializable;

	private HomeIcon homeIcon;

	/**
	 * Needs serializable and homeIcon; the heart handler checks both before calling. A collected
	 * item gets a confirm dialog whose enter button cancels the collection, while an uncollected
	 * one is collected at once with no dialog.
	 */
	private void collect_() {
		if (serializable.isCollected) {
			dialog.setCancelButton(getString(R.string.common_d_exit), null);
			dialog.setEnterButton(getString(R.string.txt_cancel_collect), new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消收藏
					recollect(serializable.uuid, homeIcon.param, homeIcon.title,homeIcon.code);
				}
			});
			dialog.show();
		} else {
			collect(serializable.uuid, homeIcon.param, homeIcon.title,homeIcon.code);
		}
	}

	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		serializable = (MessageModuleData) intent.getExtras().getSerializable(MODULEINFODATARESULT);
		homeIcon = (HomeIcon) intent.getExtras().getSerializable("homeIcon");

		dialog = new CommonDialog(this);
		dialog.setMessage(getString(R.string.dialog_text_collect));

		return R.layout.detail_module_activity_1;
	}

	@Override
	protected String getTitleString() {
		if(homeIcon != null){
			return homeIcon.title;
		}else{
			return getString(R.string.txt_message);
		}
	}

	/**
	 * Only sets the result and does not close the screen. It is called after each successful
	 * collect or cancel, so the caller sees the latest uuid and collected flag.
	 */
	public void goBack() {
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra("uuid", serializable.uuid);
		intent.putExtra("isCollect", serializable.isCollected);
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void initView(View contentView) {
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		ScrollView view = (ScrollView) findViewById(R.id.scrollView1);
		viewp1age = (AdvertisingView2D) findViewById(R.id.viewpage);
		depict = (TextView) findViewById(R.id.depict);
		listView = (CustomListView) findViewById(R.id.listView);

		View inflate = View.inflate(this, R.layout.detail_module_top, null);
		setRightView(inflate);
		share = (ImageView) inflate.findViewById(R.id.share);
		heart = (ImageView) inflate.findViewById(R.id.heart);

		heart.setOnClickListener(this);
		share.setOnClickListener(this);

		// When no item came in the extras, the views stay empty until the response to request
		// fills them.
		if (serializable != null) {
			setData();
		}
		// 滚动到顶部
		view.post(new Runnable() {
			@Override
			public void run() {
				view.scrollTo(0, 0);
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when sending the user to LoginActivity, so after a
		// successful login the collect the user asked for goes ahead.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			refinalNew();
			collect_();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.heart:
			if(serializable != null && homeIcon != null) {
				if (ServiceApplication.getInstance().isLogin()) {
					isCollect = true;
					collect_();
				} else {
					startActivityForResult(new Intent(this, LoginActivity.class), 100);
				}
			}
			break;
		case R.id.share:
			if(serializable != null){
				ShareContent shareContent = new ShareContent();
				if(serializable.urls != null && serializable.urls.size() > 0){
					shareContent.setImageUrl(serializable.urls.get(0));
				}
				shareContent.setShareUrl(modelBiz.version.shareUrl);
				shareContent.setTitle(serializable.title);
				if(homeIcon != null){
					shareContent.setParam(homeIcon.param);
				}
				new MyShareDialog(this, shareContent).show();
			}
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int requestCode) {
		// 119 and 136 are the collect and cancel responses, and 100 is the item-detail request
		// sent by request().
		if(requestCode == 119) {
			isCollect = false;
			heart.setImageResource(R.drawable.collected);
			serializable.isCollected = true;
			showToast(getString(R.string.txt_collect_success));
			goBack();
		} else if(requestCode == 136) {
			isCollect = false;
			showToast(getString(R.string.txt_cancel_collection));
			serializable.isCollected = false;
			heart.setImageResource(R.drawable.collect);
			goBack();
		} else if(requestCode == 100) {
			try {
				MessageModuleDataDetail bean = GsonUtils.getBean(result,MessageModuleDataDetail.class);
				// The collected flag comes from the "isCollect" extra, not from the response, and
				// it defaults to true when that extra is missing.
				bean.moduleData.isCollected = getIntent().getBooleanExtra("isCollect", true);
				serializable = bean.moduleData;
				setData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setData() {
		if(serializable.isCollected){
			heart.setImageResource(R.drawable.collected);
		}
		adapter = new Detail_1_Adapter(this, serializable.moduleSubData);
		listView.setAdapter(adapter);

		title.setText(serializable.title);
		// Dashes in the date become dots, so "a-b-c" shows as "a.b.c".
		time.setText(serializable.publishDate.replace("-", "."));
		depict.setText(serializable.content);

		// An item without image urls hides the carousel instead of showing an empty one.
		if (serializable.urls != null && serializable.urls.size() > 0) {
			viewp1age.setImageUrls(serializable.urls);
			viewp1age.startScroll();
			viewp1age.setDotLocation(2);
		} else {
			viewp1age.setVisibility(View.GONE);
		}
	}

	@Override
	protected void reLoad() {
		if(isCollect){
			collect_();
		} else {
			request();
		}
	}

	@Override
	protected void request() {
		// Fetches only when no item came in the extras and a non-empty "uuid" extra exists;
		// otherwise nothing is requested.
		if(serializable ==null ){
			String uuid = getIntent().getStringExtra("uuid");
			if(!StringUtils.isEmpty(uuid)){
				try {
					JSONObject object=new JSONObject();
					object.put("uuid", uuid);
					post(R.string.urls_moduleinfo, object,100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
