/*
 * Shows one expert question and its reply, read from the intent extra under
 * AskExpertsActivity.INFO, with a grid of attached images and a share button in the title bar.
 * setData binds all fields once from initView, after the views have been looked up. onSuccess,
 * reLoad and request are empty here. Tapping an image opens LookImageActivity with the whole URL
 * list and the tapped index. The share button builds ShareContent from the same entry.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.adapter.AskExpertsDetailAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.MyCustomGridView;
import cn.ixvito.common.notgarble.unr.bean.AskExpertInfo;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智库详情Activity
 * 
 * 
 */
public class AskExpertsDetailActivity extends BaseHttpTitleActivity {

	AskExpertInfo info;
	private View righrView;
	private ImageView share;
	private BImageView useImage;
	private TextView title;
	private TextView contant;
	private TextView creatName;
	private TextView creatDay;
	private TextView replyContent;

	private MyCustomGridView carPicture;
	private AskExpertsDetailAdapter adapter;

	@Override
	protected String getTitleString() {
		return getString(R.string.ask_expert_detail);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected int getContentView() {
		// info may be null, in which case setData leaves every view as laid out.
		info = (AskExpertInfo) getIntent().getExtras().getSerializable(
				AskExpertsActivity.INFO);
		return R.layout.activity_ask_experts_detail;
	}

	@Override
	protected void initView(View view) {
		useImage = (BImageView) findViewById(R.id.ask_headphoto);

		title = (TextView) findViewById(R.id.ask_title);
		contant = (TextView) findViewById(R.id.ask_content);
		creatName = (TextView) findViewById(R.id.ask_creat);
		carPicture = (MyCustomGridView) findViewById(R.id.myGridView);
		
		creatDay = (TextView) findViewById(R.id.ask_day);
		replyContent = (TextView) findViewById(R.id.reply_value);
		
		righrView = View.inflate(this, R.layout.title_share_view, null);
		share = (ImageView) righrView.findViewById(R.id.share);
		setRightView(righrView);
		// Runs after the views are found, and it is where the grid adapter is created, which the
		// image click handler later reads.
		setData();
		share.setOnClickListener(this);
		carPicture.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				List<String> urlList = adapter.getList();
				// Copies into an ArrayList because putStringArrayListExtra takes only that type.
				ArrayList<String> gallaryList = new ArrayList<String>();
				for (String url : urlList) {
					gallaryList.add(url);
				}
				Intent intent = new Intent(AskExpertsDetailActivity.this, LookImageActivity.class);
				intent.putStringArrayListExtra("urls", gallaryList);
				intent.putExtra("currentPosition", position);
				startActivity(intent);
			}
		});
	}

	private void setData() {
		if (info != null) {
			// An empty creator photo URL is passed as null rather than as an empty string.
			if (StringUtils.isNotEmpty(info.createByUrl)) {
				useImage.setPhoto(info.createByUrl);
			} else {
				useImage.setPhoto(null);
			}
			title.setText(info.title);
			contant.setText(info.content);
			if (StringUtils.isEmpty(info.createByName)) {
				creatName.setText(getString(R.string.ask_person_default));
			} else {
				creatName.setText(info.createByName);
			}
			
			// Every "-" in the creation date is shown as "."; a null createDate would throw here.
			creatDay.setText(info.createDate.replace("-", "."));
			replyContent.setText(info.replyContent);
			// A null URL list hides the grid and leaves the adapter null, while an empty list
			// still shows an empty grid.
			if (info.urls != null) {
				adapter = new AskExpertsDetailAdapter(info.urls, this);
				carPicture.setAdapter(adapter);
			} else {
				carPicture.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onSuccess(String content, int code) {

	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void request() {

	}

	@Override
	public void onClick(View v) {
		final ShareContent shareContent = new ShareContent();
		// The first attached image, if any, becomes the share picture.
		if (info.urls != null && info.urls.size() > 0) {
			shareContent.setImageUrl(info.urls.get(0));
		}

		shareContent.setTitle(info.title);
		// The share link comes from modelBiz.version.shareUrl, so it is the same for every entry.
		shareContent.setUrl(modelBiz.version.shareUrl);
		MyShareDialog shareDialog = new MyShareDialog(this, shareContent);
		shareDialog.show();
	}

}
