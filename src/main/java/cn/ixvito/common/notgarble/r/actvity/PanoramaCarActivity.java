/*
 * Shows a six-face cubic panorama whose images come from a server and are cached on disk. onCreate
 * builds the cache folder, HTTP client and loading dialog, then request() posts to the camera
 * endpoint; its JSON result supplies six face URLs plus a title and text. downloadData names each
 * face file by the MD5 hex of its URL, downloads only missing files and counts faces in
 * downloadedCount. setData waits for a count of six, decodes the files and hands them to
 * PLCubicPanorama. Single taps slide the title and bottom bars in or out, and a first-run tip
 * overlay blocks taps until dismissed, with its state kept in shared preferences.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.util.FileUtil;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.util.UtilTools;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import com.panoramagl.PLCubicPanorama;
import com.panoramagl.PLIView;
import com.panoramagl.PLImage;
import com.panoramagl.PLView;
import com.panoramagl.enumerations.PLCubeFaceOrientation;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class PanoramaCarActivity extends PLView implements View.OnClickListener {
	GestureDetector mGestureDetector;

	View titleView;
	private ImageView finish;
	private TextView title;
	private String target = null;
	private FinalHttp finalHttp;

	private HomeIcon homeIcon;

	private Bitmap backBitmap;
	private Bitmap downBitmap;
	private Bitmap frontBitmap;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private Bitmap upBitmap;
	IphoneDialog iphoneDialog;
	/**
	 * Counts faces that are ready, whether already cached or just downloaded; setData acts only
	 * when it reaches 6 and then resets it to 0.
	 */
	int downloadedCount = 0;
	private TranslateAnimation tInAnimation;
	private TranslateAnimation bInAnimation;
	private TranslateAnimation tOutAnimation;
	private TranslateAnimation bOutAnimation;
	/**
	 * True when the bars are hidden, so the next toggle slides them back in.
	 */
	private boolean isShow = false;
	/**
	 * Blocks new single-tap toggles until the bottom animation's listener clears it.
	 */
	boolean isAnimating = false;

	View conten_rl;
	String backUrl;
	String downUrl;
	String frontUrl;
	String leftUrl;
	String rightUrl;
	String upUrl;
	
	/**
	 * Cache file paths for the six faces, built in downloadData as target plus the MD5 hex of each
	 * URL.
	 */
	String backPath;
	String downPath;
	String frontPath;
	String leftPath;
	String rightPath;
	String upPath;
	/**
	 * Preference key that records whether the first-run tip has already been dismissed.
	 */
	public static final String ISFIRST = "isFirst_car";
	private boolean isFirst;
	private View tip;

	/**
	 * Makes a 32-character lowercase hex MD5 of the string. Each char is cut to its low 8 bits
	 * before hashing, and each digest byte becomes two hex digits: 0x0A gives "0a" and -1 masks to
	 * 255, giving "ff". If MD5 is unavailable, it returns an empty string.
	 */
	public static String MD5(String s) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		char[] charArray = s.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = messageDigest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * Deletes files on a background AsyncTask. A non-empty path removes just that file. A null or
	 * empty path removes all six face files, which getBitmap uses when building the panorama
	 * fails.
	 */
	final void delete(final String path) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (!UtilTools.empty(path)) {
					UtilTools.deleteFile(path);
				} else {
					UtilTools.deleteFile(backPath);
					UtilTools.deleteFile(downPath);
					UtilTools.deleteFile(frontPath);
					UtilTools.deleteFile(leftPath);
					UtilTools.deleteFile(rightPath);
					UtilTools.deleteFile(upPath);
				}
				return null;
			}
		}.execute();
	}

	private int defaultWidth;

	/**
	 * Downloads one face to its cache path. A failure removes that partial file, closes the dialog
	 * and shows a toast; downloadedCount then never reaches 6, so no panorama is shown.
	 */
	private void download(String url, final String path) {
		finalHttp.download(url, path, new AjaxCallBack<File>() {

			@Override
			public boolean isProgress() {
				return false;
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				delete(path);
				iphoneDialog.cancel();
				Toast.makeText(getActivity(),
						getString(2131165589), 1).show();
			}

			@Override
			public void onLoading(long count, long current) {
				Log.i("123", "count:" + count + "---current:" + current);
			}

			@Override
			public void onSuccess(File t) {

				// Each success adds one; the last of the pending downloads brings the count to 6
				// and lets setData load the panorama.
				downloadedCount++;
				setData();
			}

			@Override
			public AjaxCallBack<File> progress(boolean progress, int rate) {
				return super.progress(true, 10000);
			}

		});
	}

	final void downloadData() {
		try {
			// Every path must be set before any download starts, because getBitmap and delete read
			// all six.
			backPath = target + File.separator + MD5(backUrl);
			downPath = target + File.separator + MD5(downUrl);
			frontPath = target + File.separator + MD5(frontUrl);
			leftPath = target + File.separator + MD5(leftUrl);
			rightPath = target + File.separator + MD5(rightUrl);
			upPath = target + File.separator + MD5(upUrl);
			// fileExists creates a missing file and returns false only in that case. For example,
			// with four faces cached and two missing, the count is 4 after these checks and the
			// two onSuccess calls bring it to 5 and then 6.
			if (!fileExists(backPath))
				download(backUrl, backPath);
			else
				downloadedCount++;
			if (!fileExists(downPath))
				download(downUrl, downPath);
			else
				downloadedCount++;
			if (!fileExists(frontPath))
				download(frontUrl, frontPath);
			else
				downloadedCount++;
			if (!fileExists(leftPath))
				download(leftUrl, leftPath);
			else
				downloadedCount++;
			if (!fileExists(rightPath))
				download(rightUrl, rightPath);
			else
				downloadedCount++;
			if (!fileExists(upPath))
				download(upUrl, upPath);
			else
				downloadedCount++;

			// Covers the case where all six were cached and no callback will arrive; otherwise the
			// count is below 6 and this call does nothing.
			setData();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads each face file and decodes it sampled to fit defaultWidth square. If any read gives
	 * null, nothing is loaded. If loadPanorama throws, all six cached files are deleted, so the
	 * next visit downloads them again. The return value is always false.
	 */
	private boolean getBitmap() {
		boolean isOK = true;
		byte[] content = FileUtil.getFromFile(new File(backPath));
		if (content != null)
			backBitmap = FileUtil.decodeSampledBitmapFromByteArray(content, 0,
					content.length, defaultWidth, defaultWidth);

		else
			isOK = false;
		content = FileUtil.getFromFile(new File(downPath));
		if (content != null)
			downBitmap = FileUtil.decodeSampledBitmapFromByteArray(content, 0,
					content.length, defaultWidth, defaultWidth);

		else
			isOK = false;
		content = FileUtil.getFromFile(new File(frontPath));
		if (content != null)
			frontBitmap = FileUtil.decodeSampledBitmapFromByteArray(content, 0,
					content.length, defaultWidth, defaultWidth);

		else
			isOK = false;
		content = FileUtil.getFromFile(new File(leftPath));
		if (content != null)
			leftBitmap = FileUtil.decodeSampledBitmapFromByteArray(content, 0,
					content.length, defaultWidth, defaultWidth);
		else

			isOK = false;
		content = FileUtil.getFromFile(new File(rightPath));
		if (content != null)
			rightBitmap = FileUtil.decodeSampledBitmapFromByteArray(content, 0,
					content.length, defaultWidth, defaultWidth);
		else

			isOK = false;

		content = FileUtil.getFromFile(new File(upPath));
		if (content != null)
			upBitmap = FileUtil.decodeSampledBitmapFromByteArray(content, 0,
					content.length, defaultWidth, defaultWidth);
		else

			isOK = false;
		if (isOK)
			try {
				loadPanorama(backBitmap, downBitmap, frontBitmap, leftBitmap,
						rightBitmap, upBitmap);
			} catch (Exception e) {
				delete(null);
				e.printStackTrace();
			}

		return false;
	}

	/**
	 * The caller sets isAnimating right after this runs. Only the bottom animation's listeners clear
	 * it, because the top animations have no listener. isShow starts false while the bars are
	 * visible, so the first call slides them out.
	 */
	final void hideTitle() {
		if (isAnimating)
			return;
		// Both animation pairs are built on the first toggle from the bars' measured heights and
		// reused after that.
		initBottomAni();
		initTopAni();
		if (isShow) {
			titleView.startAnimation(tInAnimation);
			conten_rl.startAnimation(bInAnimation);
		} else {
			titleView.startAnimation(tOutAnimation);
			conten_rl.startAnimation(bOutAnimation);
		}
		isShow = !isShow;
	}

	/**
	 * Must run before request, which uses the dialog and the HTTP client. The cache folder is
	 * cacheDir/tenant/panorama, so each tenant keeps separate images.
	 */
	private void init() {
		target = ServiceApplication.getInstance().getCacheDirPath()
				+ File.separator
				+ ServiceApplication.getInstance().getTenant()
				+ File.separator + "panorama";
		File file = new File(target);
		if (!file.exists())
			file.mkdirs();
		finalHttp = new FinalHttp();
		iphoneDialog = new IphoneDialog(this);
		iphoneDialog.setMessage(getString(R.string.loading));
		iphoneDialog.setCancelable(true);

		// Width from the application object, used by getBitmap as the decode size bound.
		defaultWidth = ServiceApplication.getInstance().width;

	}

	private void initBottomAni() {
		// The bottom pair slides by the content bar's full height. Only this pair carries
		// listeners, and those listeners clear isAnimating and switch visibility.
		if (bInAnimation == null || bOutAnimation == null) {
			bInAnimation = new TranslateAnimation(0.0F, 0.0F,
					conten_rl.getHeight(), 0.0F);
			bInAnimation.setDuration(500);
			bInAnimation.setAnimationListener(new MyInAnimationListener());

			bInAnimation.setFillAfter(true);
			bOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
					conten_rl.getHeight());
			bOutAnimation.setDuration(500);
			bOutAnimation.setAnimationListener(new MyOutAnimationListener());

			bOutAnimation.setFillAfter(true);
		}

	}

	private void initTopAni() {
		if (tInAnimation == null || tOutAnimation == null) {
			tInAnimation = new TranslateAnimation(0.0F, 0.0F,
					-titleView.getHeight(), 0.0F);
			tInAnimation.setDuration(500);
			tInAnimation.setFillAfter(true);
			tOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
					-titleView.getHeight());
			tOutAnimation.setDuration(500);
			tOutAnimation.setFillAfter(true);
		}

	}

	/**
	 * Needs homeIcon to be set first, because it reads its title. The tip shows when the
	 * preference is missing or true.
	 */
	private void initView(ViewGroup mainView) {
		titleView = mainView.findViewById(R.id.title);
		finish = (ImageView) mainView.findViewById(R.id.cancle);
		title = (TextView) mainView.findViewById(R.id.title_text);
		finish.setOnClickListener(this);
		conten_rl = mainView.findViewById(R.id.conten_rl);
		title.setText(homeIcon.title);
		isFirst = SharedPreferencesHelper.getBoolean(getActivity(),
				ISFIRST, true);
		tip=mainView.findViewById(R.id.tip);
		tip.setOnClickListener(this);
		if(isFirst)
			tip.setVisibility(View.VISIBLE);
		else 
			tip.setVisibility(View.GONE);
	}

	/**
	 * Any file that already exists returns true, whatever its size. A missing file is created
	 * empty and returns false. An IOException also leaves the result false.
	 */
	private boolean fileExists(String path) {
		File file;
		boolean isExist = false;
		try {
			file = new File(path);
			if (!file.exists()) {// 文件不存在则创建文件
				file.createNewFile();
			} else
				isExist = file.exists();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isExist;
	}
 
	/**
	 * The view is locked while the six faces are assigned, and unlocked after reset and
	 * setPanorama install the new cube.
	 */
	private void loadPanorama(Bitmap backBitmap, Bitmap downBitmap,
			Bitmap frontBitmap, Bitmap leftBitmap, Bitmap rightBitmap,
			Bitmap upBitmap) {
		getApplicationContext();
		this.setLocked(true);
		PLCubicPanorama panorama = new PLCubicPanorama();
		PLImage iFront = new PLImage(frontBitmap, false);
		panorama.setImage(iFront,
				PLCubeFaceOrientation.PLCubeFaceOrientationFront);
		PLImage iBack = new PLImage(backBitmap, false);
		panorama.setImage(iBack,
				PLCubeFaceOrientation.PLCubeFaceOrientationBack);
		PLImage iLeft = new PLImage(leftBitmap, false);
		panorama.setImage(iLeft,
				PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
		PLImage iRight = new PLImage(rightBitmap, false);
		panorama.setImage(iRight,
				PLCubeFaceOrientation.PLCubeFaceOrientationRight);
		PLImage iUp = new PLImage(upBitmap, false);
		panorama.setImage(iUp, PLCubeFaceOrientation.PLCubeFaceOrientationUp);
		PLImage iDown = new PLImage(downBitmap, false);
		panorama.setImage(iDown,
				PLCubeFaceOrientation.PLCubeFaceOrientationDown);
		if (panorama != null) {
			panorama.getCamera().lookAt(0.0f, 170.0f);
			this.reset();
			this.setPanorama(panorama);
		}
		this.setLocked(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGestureDetector = new GestureDetector(this.getActivity(),
				new MyGestureListener());

		// The only listener method with code logs PanoramaGL internal exceptions; load, enter and
		// draw events are ignored.
		setListener(new PLIView.Listener() {

			@Override
			public void onLoad() {

			}

			@Override
			public void onInternalException(Throwable throwable) {
				System.out.println("--------------------------"
						+ throwable.getMessage());
				throwable.printStackTrace();
			}

			@Override
			public void onEnter(PLIView view) {

			}

			@Override
			public void onDraw(PLIView view) {

			}
		});
		init();
		request();
	}

	/**
	 * The loading dialog stays up until a failure, a parse error or setData closes it.
	 */
	final void request() {
		iphoneDialog.show();
		finalHttp.post(ServiceApplication.getInstance().host
				+ getString(R.string.camera), new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ToastUtil.show(getString(2131165584));
				iphoneDialog.cancel();
			}

			@Override
			public void onSuccess(String t) {

				try {
					// The face URLs come from the keys b, d, f, l, r and u of the result object. A
					// missing key throws JSONException, and the catch shows the same toast as a
					// network failure.
					JSONObject obj = new JSONObject(t).getJSONObject("result");

					backUrl = obj.getString("b");
					downUrl = obj.getString("d");
					frontUrl = obj.getString("f");
					leftUrl = obj.getString("l");
					rightUrl = obj.getString("r");
					upUrl = obj.getString("u");
					String _title = obj.getString("title");
					String _content = obj.getString("content");
					// Requires the text views found in onContentViewCreated.
					setContent(_title, _content);
					downloadData();

				} catch (JSONException e) {

					ToastUtil.show(getString(2131165584));
					iphoneDialog.cancel();
					e.printStackTrace();
				}

			}

		});
	}

	private TextView text_content, text_title;

	final void setContent(String _title, String _content) {
		text_title.setText(_title);
		text_content.setText(_content);

	}

	@Override
	protected View onContentViewCreated(View contentView) {

		// Wraps the panorama's own content view in the overlay layout. Adding it at index 0 puts
		// it first among the children, so the title bar, content bar and tip are laid over it.
		mainView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.activity_panoramamodulecar, null);
		text_content = (TextView) mainView.findViewById(R.id.text_content);
		text_title = (TextView) mainView.findViewById(R.id.text_title);
		RelativeLayout.LayoutParams id = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		id.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		id.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mainView.addView(contentView, 0, id);
		// Every touch on the wrapper goes through the gesture detector, which returns true only
		// for gestures it consumes, such as the tap toggle.
		mainView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				}
				return false;
			}
		});
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		initView(mainView);
		return super.onContentViewCreated(mainView);
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			// Taps are ignored while an animation runs or while the first-run tip covers the
			// screen.
			if (isAnimating == true || tip.getVisibility()==View.VISIBLE)
				return false;
			try {
				hideTitle();
				// Set only after hideTitle starts the animations. If starting them throws, the
				// flag is reset so taps keep working.
				isAnimating = true;
			} catch (Exception err) {
				err.printStackTrace();
				isAnimating = false;
			}
			return true;

		}

	}

	final void setControlsEnabled(final boolean enabled) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
	}

	private ViewGroup mainView;

	/**
	 * Runs both from downloadData and from each download success. Resetting to 0 stops a later
	 * call from loading the same set again.
	 */
	final void setData() {
		if (downloadedCount == 6) {
			iphoneDialog.cancel();
			getBitmap();

			downloadedCount = 0;
		}
	}

	private class MyInAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			isAnimating = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
			// The bars must be visible before sliding in, because the out listener set them to
			// GONE.
			titleView.setVisibility(View.VISIBLE);
			conten_rl.setVisibility(View.VISIBLE);
		}

	}

	private class MyOutAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			isAnimating = false;
			// The bars are hidden once the slide ends so they no longer take touches.
			titleView.setVisibility(View.GONE);
			conten_rl.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Dismissing the tip by tapping stores false, so it stays hidden on later launches.
		case R.id.tip:
			tip.setVisibility(View.GONE);
			isFirst=false;
			SharedPreferencesHelper.setBoolean(getActivity(), ISFIRST, false);
			break;

		case R.id.cancle:
			finish();
			break;
		}

	}
	 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the tip shows only hides it. The preference is not written, so the tip
		// returns on the next launch. Later back presses close the activity as usual.
		if(keyCode==KeyEvent.KEYCODE_BACK&&isFirst){
			isFirst=false;
			tip.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
}
