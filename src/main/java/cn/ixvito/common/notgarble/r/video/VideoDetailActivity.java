/*
 * Shows one video page in a WebView, either from a VideoBean handed over by the list screen or by
 * fetching the module's video list and showing its first entry. getContentView reads the intent
 * extras, and request then picks the path. A non-empty title extra means the bean is already
 * present; otherwise a post is sent and onSuccess feeds the parsed result to setData. setData
 * stores the link, installs the top-right browser icon and loads the iframe HTML, and clicking
 * that icon opens the stored link outside the app.
 */
package cn.ixvito.common.notgarble.r.video;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseRichTextActivity;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.VideoBean;
import cn.ixvito.common.notgarble.unr.bean.VideoListResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends BaseRichTextActivity {
	private HomeIcon mOutHomeIcon;
	private VideoBean mOutVideoBean;
	private String mOutTitle;
	private String videoLink;
	public static final String EXTRA_VIDEOBEAN = "extra_videobean";
	public static final String EXTRA_TITLE = "extra_title";
	private TextView mTitleTV;
	private TextView mContentTV;
	private ImageView mRightView;
	private final int TOP_ICON_VIDEO_ID = 1;
	private WebView mWebView;
	private static final String ENCODING = "UTF-8";
	ProgressBar mProgressbar;
	View mProgressbarLL;

	@Override
	protected int getContentView() {
		// Extras are read here into the fields that getTitleString, request and setData depend on;
		// a missing extra leaves its field null.
		mOutHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		mOutVideoBean = (VideoBean) getIntent().getSerializableExtra(EXTRA_VIDEOBEAN);
		mOutTitle = getIntent().getStringExtra(EXTRA_TITLE);
		return R.layout.rapport_video_detail_activity;
	}

	@Override
	protected String getTitleString() {
		// The title extra wins when present; otherwise the home icon's title is used, so one of
		// the two extras has to be supplied.
		return !TextUtils.isEmpty(mOutTitle) ? mOutTitle : mOutHomeIcon.title;
	}

	@Override
	protected void initView(View view) {
		mTitleTV = (TextView) findViewById(R.id.rpt_video_detail_title);
		mContentTV = (TextView) findViewById(R.id.rpt_video_detail_content);
		mWebView = (WebView) findViewById(R.id.video_webview);

		mProgressbar = (ProgressBar) findViewById(R.id.rpt_progressbar);
		mProgressbarLL = findViewById(R.id.rpt_progressbar_ll);
		mProgressbarLL.setVisibility(View.GONE);

		initWebView();
		initRightView();
	}

	private void initRightView() {
		// The icon is only built here. It reaches the title bar once setData passes it to
		// setRightView, so the browser action appears only after content has loaded; id 1 is what
		// onClick matches.
		mRightView = new ImageView(this);
		mRightView.setId(TOP_ICON_VIDEO_ID);
		mRightView.setImageResource(R.drawable.rpt_top_browser);
		mRightView.setOnClickListener(this);
	}

	private void initWebView() {
		initBaseWebView(mWebView);
		mWebView.getSettings().setPluginsEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebChromeClient(new MyWebChromeClient(this));
		mWebView.setWebViewClient(new MyWebViewClient(this));
	}

	@Override
	protected void request() {
		// The title extra doubles as the mode switch. The list screen sets it together with the
		// bean, so an empty title means this screen must fetch its own data, with type 0.
		if(TextUtils.isEmpty(mOutTitle)) {
			try {
				JSONObject params = new JSONObject();
				params.put("moduleUUID", mOutHomeIcon.param);
				params.put("type", 0);
				params.put("start", start);
				params.put("limit", limit);
				post(2131166008, params, isShowLoading);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			setData(mOutVideoBean);
		}
	}

	@Override
	protected void onSuccess(String result, int requestCode) {
		parsonJson(result);
	}

	private void parsonJson(String result) {
		try {
			VideoListResult resultList = GsonUtils.getBean(result, VideoListResult.class);
			if (resultList != null && resultList.videos != null) {
				// Only the first video is shown. An empty list makes get(0) throw, which the catch
				// below swallows, leaving the page blank.
				VideoBean video = resultList.videos.get(0);
				setData(video);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectBrowser() {
		// Anything not beginning with "http" (a test that also covers "https") gets a toast
		// instead of an intent.
		if(videoLink == null || "".equals(videoLink) || (!videoLink.startsWith("http") && !videoLink.startsWith("https"))){
			showToast(R.string.rpt_video_list_empty_msg);
		}else{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(videoLink);
			intent.setData(content_url);
			// ACTION_VIEW hands the URL to whichever installed app handles it.
			startActivity(intent);
		}
	}

	private void setData(VideoBean bean) {
		videoLink = bean.videoLink;
		setRightView(mRightView);
		mTitleTV.setVisibility(View.GONE);
		mContentTV.setVisibility(View.GONE);
		// The style rule caps images at the WebView width. It is prepended to the iframe markup,
		// which is loaded with a null base URL, so relative links in the markup have no base to
		// resolve against.
		String htmlStyle = "<style>img{max-width:100%}</style>";
		String data = htmlStyle + bean.videoIframe;
		mWebView.loadDataWithBaseURL(null, data, "text/html", ENCODING, null);
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case TOP_ICON_VIDEO_ID:
			selectBrowser();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is emptied and destroyed after the activity teardown so it releases its
		// resources; it must not be touched afterwards.
		mWebView.removeAllViews();
		mWebView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwarding pause and resume lets the WebView pause playback and timers together with the
		// activity.
		mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	

}
