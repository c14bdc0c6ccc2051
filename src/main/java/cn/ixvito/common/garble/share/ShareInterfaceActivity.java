/*
 * Share compose screen. It reads a ShareContent from the "message" extra, picks a ShareChannel for
 * its share type via ShareManager, and shows the title, optional image, link tag and an input box.
 * The send button's ShareButtonListener composes the text with buildShareText, then calls
 * shareAndFinish or starts authorization. An authorization result comes back through
 * onActivityResult. The screen finishes at once when the message or the channel is missing.
 */
package cn.ixvito.common.garble.share;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.widget.BImageView;

public class ShareInterfaceActivity extends BaseTitleActivity {

	ShareChannel shareChannel;
	ShareContent shareMessage;
	View rootView;
	EditText inputEdit;
	TextView countView;
	private TextView titleView;
	private TextView tagView;
	private BImageView imageView;

	@Override
	protected String getTitleString() {
		return null;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The channel decides whether this result means it is now authorized; only then is the
		// message shared and the screen closed.
		if (shareChannel.onActivityResult(requestCode, resultCode, data)) {
			shareAndFinish();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		shareMessage = (ShareContent) data.getSerializableExtra("message");
		ShareManager manager = new ShareManager(this);
		// A null message skips channel creation, so the finish() below covers both a missing
		// message and an unsupported share type.
		shareChannel = shareMessage == null ? null : manager.createShare(shareMessage.getShareType());
		if ((shareChannel == null) || (shareMessage == null)) {
			finish();
		} else {
			setContentView(R.layout.activity_share);
			ImageView v = new ImageView(this);
			v.setImageResource(R.drawable.bg_title_btn_selector);
			setRightView(v);
			v.setOnClickListener(new ShareButtonListener(this));
			initViews();
			// Timeline shares get a fixed title; other shares name the target channel in the
			// title.
			if (shareMessage.isTimeline()) {
				setTitle(getString(R.string.share_to_friends));
			} else {
				setTitle(getString(R.string.send_to).concat(shareChannel.getName()));
			}

			if (!TextUtils.isEmpty(shareMessage.getTitle())) {
				titleView.setText(shareMessage.getTitle());
			} else {
				titleView.setText("");
			}

			inputEdit.setText("");
			String shareImagePath = shareMessage.getImageUrl();
			if (!TextUtils.isEmpty(shareImagePath)) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setURL_S(shareImagePath);
			} else {
				imageView.setVisibility(View.GONE);
			}

			tagView.setText("【" + shareMessage.getUrl() + "】");
		}
	}

	final void shareAndFinish() {
		shareChannel.share(shareMessage);
		finish();
	}
	
	/**
	 * Splits the current content at commas and rewrites it in place, bracketing the first part.
	 * For example, content "Title,link" with input "hi" becomes "hi  【Title】  link", and with
	 * empty input it becomes "【Title】  link". With empty input and fewer than two parts, the
	 * content is left unchanged.
	 */
	final String buildShareText() {
		String inputText = inputEdit.getText().toString();
		if (!TextUtils.isEmpty(inputText)) {
			String[] buildShareTexts = shareMessage.getContent().split(",");
			if (buildShareTexts != null && buildShareTexts.length >= 2) {
				shareMessage.setContent(inputText + "  【" + buildShareTexts[0] + "】" + "  "
						+ buildShareTexts[1]);
			} else {
				shareMessage.setContent(inputText + "  【" + buildShareTexts[0] + "】");
			}
		} else {
			String[] buildShareTexts = shareMessage.getContent().split(",");
			if (buildShareTexts != null && buildShareTexts.length >= 2) {
				shareMessage.setContent("【" + buildShareTexts[0] + "】" + "  " + buildShareTexts[1]);
			}
		}

		return shareMessage.getContent();
	}

	private void initViews() {
		rootView = new View(this);
		imageView = (BImageView) findViewById(R.id.share_image_iv);
		inputEdit = (EditText) findViewById(R.id.input_edittext);
		countView = (TextView) findViewById(R.id.content_count);
		titleView = (TextView) findViewById(R.id.share_title_tv);
		tagView = (TextView) findViewById(R.id.share_tag_tv);
		inputEdit.addTextChangedListener(new ShareTextWatcher(this));
	}

}
