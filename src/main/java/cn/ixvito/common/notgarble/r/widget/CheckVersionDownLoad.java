/*
 * Dialog offering an app update: it shows the installed version and a server message, and the
 * download button swaps to a progress layout and starts the download. Callers configure it through
 * setUrl, setViceTextView and setCannelButtonGone before it is first shown, because onCreate reads
 * the message and the cancel flag only once. setUrl builds the download helper with listeners that
 * receive this dialog.
 */
package cn.ixvito.common.notgarble.r.widget;

import cn.ixvito.common.notgarble.r.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.util.DownLoadFileUtil;
import cn.ixvito.common.notgarble.r.util.VersionUtil;

public class CheckVersionDownLoad extends Dialog implements android.view.View.OnClickListener{
	Context activity;
	private Button cannelButton;
	private Button downloadButton;
	private LinearLayout downloadLayout;
	private LinearLayout checkVersionLayout;
	ProgressBar progressBar;
	private TextView currentTextView;
	private TextView serviceTextView;
	private DownLoadFileUtil downLoadFileUtil;
	private String msg;
	private boolean cannelGone;
	/**
	 * The context is kept for creating the download helper in setUrl.
	 */
	public CheckVersionDownLoad(Context context, int theme) {
		super(context,theme);
		activity=context;
		cannelGone = false;
	}
	private void setOnClick() {
		cannelButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			dismiss();
			break;
		case R.id.download_button:
			downloadLayout.setVisibility(View.VISIBLE);
			checkVersionLayout.setVisibility(View.GONE);
			// If setUrl was never called or got an empty URL there is no helper, so the progress
			// layout appears but no download starts.
			if(downLoadFileUtil!=null) {
				downLoadFileUtil.startDownLoad();
			}
		break;
		default:
		 break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_check_version_download);
		cannelButton=(Button)findViewById(R.id.cancel_button);
		downloadButton=(Button)findViewById(R.id.download_button);
		currentTextView=(TextView)findViewById(R.id.current_version);
		serviceTextView=(TextView)findViewById(R.id.service_version);
		downloadLayout=(LinearLayout)findViewById(R.id.download_layout);
		checkVersionLayout=(LinearLayout)findViewById(R.id.all_version_layout);
		progressBar=(ProgressBar)findViewById(R.id.download_progress_bar);
		checkVersionLayout.setVisibility(View.VISIBLE);
		downloadLayout.setVisibility(View.GONE);
		currentTextView.setText(VersionUtil.getVersionName());
		// Hiding cancel leaves download as the only button; the flag must be set before onCreate
		// runs.
		if(cannelGone) {
			cannelButton.setVisibility(View.GONE);
		}
		serviceTextView.setText(msg);
		setOnClick();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog, and the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void setCannelButtonGone() {
		cannelGone = true;
	}
	public void setUrl(String Url) {
		if(TextUtils.isEmpty(Url)) {
			// An empty URL closes the dialog instead of preparing a download.
			dismiss();
		}else {
			// The file goes into the application's cache directory under a fixed name.
			downLoadFileUtil = new DownLoadFileUtil(Url, activity,ServiceApplication.getInstance().getCacheDirPath(), "victor");
			downLoadFileUtil.setListener(new CheckVersionDownLoadListener(this));
			downLoadFileUtil.setSuccessListener(new CheckVersionSuccessListener(this));
		}
	}
	public void setViceTextView(String msg) {
		this.msg=msg;
	}
}
