/*
 * Shows a user's profile page: a header with avatar, background, name and follow, fan and picture
 * counts, a follow toggle in the title bar, and a paged list of that user's pictures below.
 * request() and requestFirstData() post to the my_home_page endpoint; onSuccess parses the reply,
 * and setData fills the header and passes the pictures to setAdapter, which builds, appends to or
 * prepends to the list depending on isFinishShow. On the signed-in user's own page, a new photo
 * goes through onActivityResult and an optional crop. It is then uploaded as the background or
 * avatar, or saved locally and opened in ShowActivity. tempFile carries the current image file
 * between these steps, and changHeadImage and isGoShow decide which path a result takes.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.adapter.PersonalHomepageAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomepagePicInfo;
import cn.ixvito.common.notgarble.unr.bean.MyHomePageInfo;
import cn.ixvito.common.notgarble.unr.bean.MyHomepageInfoBean;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;
import cn.ixvito.common.notgarble.unr.util.ViewUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalHomepageActivity extends BaseHttpTitleActivity
{
	/**
	 * True while a newest-item-only load is pending; setAdapter then prepends instead of appending
	 * and leaves load-more alone. requestFirstData and the broadcast set it; request and onMore
	 * clear it.
	 */
	private boolean isFinishShow = false;
	private RefreshListView listview;
	private BImageView bgImage;
	private TextView personalName, fansNum, picNum;
	TextView followNum;
	private LinearLayout addFollow, addFans;
	/**
	 * Read from the IS_SELF extra; it only hides the two divider lines in the header.
	 */
	private boolean isSelfHomePager;
	private MyHomepageInfoBean homePageInfo;
	private String uuid;
	private ImageView rightImage;
	private PersonalHomepageAdapter adapter;
	/**
	 * Intent extra keys read in getContentView; a caller fills them to choose whose page is shown.
	 */
	public static final String UUID = "uuid";
	public static final String USENAME = "useName";
	public static final String IS_SELF = "is_self";
	/**
	 * Result code checked in onActivityResult: when the returning activity reports it, only the
	 * newest picture is fetched and prepended.
	 */
	public static final int SHOWOK = 888;
	private String useName;
	BImageView personal_photo;
	View photo_rl;
	/**
	 * True when the avatar is being changed, false for the background; it picks the crop ratio,
	 * upload endpoint and target view.
	 */
	boolean changHeadImage = false;
	PopupWindow pw;
	private Button camera, annex, cancel;
	private String name;
	IphoneDialog iphoneDialog;
	/**
	 * Holds the camera output, the processed picked image or the crop output; each step replaces
	 * it with a new file.
	 */
	File tempFile;
	private HomePageBroadcast receiver;
	/**
	 * True when a capture was started from the add-picture footer, so the shot is saved and shown
	 * instead of cropped. Being static, it is shared by all instances and outlives recreation of
	 * this activity within the process.
	 */
	private static boolean isGoShow = false;

	/**
	 * On the "please add times" action it switches to newest-item mode: isFinishShow true, start
	 * 0, limit 1. These inherited values stay until other code changes them.
	 */
	private class HomePageBroadcast extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals("please add times"))
			{
				isFinishShow = true;
				start = 0;
				limit = 1;
			}
		}
	}

	/**
	 * Reads the uuid, user name and self-page flag from the intent into fields, then returns the
	 * layout.
	 */
	@SuppressLint("NewApi")
	@Override
	protected int getContentView()
	{
		uuid = getIntent().getStringExtra(UUID);
		useName = getIntent().getStringExtra(USENAME);
		isSelfHomePager = getIntent().getBooleanExtra(IS_SELF, false);
		return R.layout.activity_personal_homepage;
	}

	@Override
	protected String getTitleString()
	{
		return getString(R.string.personal_page);
	}

	@Override
	protected void initView(View view)
	{
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the view setup.
		receiver = new HomePageBroadcast();
		IntentFilter filter = new IntentFilter("please add times");
		registerReceiver(receiver, filter);
		listview = (RefreshListView) findViewById(R.id.personal_all_rlv);
		View homePageHeard = View.inflate(this,
				R.layout.head_personal_homepage, null);
		listview.addHeaderView(homePageHeard);
		bgImage = (BImageView) homePageHeard.findViewById(R.id.personal_bg);
		personal_photo = (BImageView) homePageHeard
				.findViewById(R.id.personal_photo);
		photo_rl = homePageHeard.findViewById(R.id.photo_rl);
		personalName = (TextView) homePageHeard.findViewById(R.id.persona_name);
		followNum = (TextView) homePageHeard.findViewById(R.id.follow_num);
		fansNum = (TextView) homePageHeard.findViewById(R.id.fans_tv);
		picNum = (TextView) homePageHeard.findViewById(R.id.personol_num);
		addFollow = (LinearLayout) homePageHeard
				.findViewById(R.id.add_follow_ll);
		addFans = (LinearLayout) homePageHeard.findViewById(R.id.add_fans_ll);
		View vline = homePageHeard.findViewById(R.id.view_line);
		View verticaLine = homePageHeard.findViewById(R.id.vertica_line);
		if (isSelfHomePager)
		{
			vline.setVisibility(View.GONE);
			verticaLine.setVisibility(View.GONE);
		}
		name = ServiceApplication.getInstance().getUserName();
		// Only when the viewed name matches the signed-in user do the follow and fans rows, the
		// background and the avatar react to taps.
		if (name.equals(useName))
		{
			addFollow.setOnClickListener(this);
			addFans.setOnClickListener(this);
			bgImage.setOnClickListener(this);
			photo_rl.setOnClickListener(this);
		}
		listview.setOnRefreshListener(new OnPullDownListener()
		{

			@Override
			public void onRefresh()
			{
				// Pull-down drops the adapter and reloads the first page in place of the rows shown;
				// onMore appends the next page.
				start = 0;
				// Clearing the adapter also stops request() from replacing start with the old row
				// count, and makes setAdapter build a fresh adapter.
				adapter = null;
				request();
			}

			@Override
			public void onMore()
			{
				// Cleared so the next page is appended rather than prepended.
				isFinishShow = false;
				request();
			}
		});
		listview.setMoreEnable(true);
		// The add-picture row is added as a second header view, so it sits above the picture rows,
		// and it appears only with no user name or on one's own page.
		if (StringUtils.isEmpty(useName) || name.equals(useName))
		{
			View footView = View.inflate(this,
					R.layout.add_personal_homepage_foot, null);
			ImageView addpic = (ImageView) footView
					.findViewById(R.id.add_pic_iv);
			addpic.setOnClickListener(this);
			listview.addHeaderView(footView);
		}
		iphoneDialog = new IphoneDialog(this);
	}

	@Override
	protected boolean isReturn()
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.add_pic_iv:
				// Marks the capture as a new picture for the list, so onActivityResult saves and
				// shows it instead of cropping it.
				isGoShow = true;
				if (name.equals(useName))
				{
					camera();
				}
				break;
			case R.id.personal_bg:
				// Background change: both flags false, so the chosen image is cropped 2:1 and
				// uploaded to the background endpoint.
				changHeadImage = false;
				isGoShow = false;
				showPPW();
				break;
			case R.id.photo_rl:
				isGoShow = false;
				changHeadImage = true;
				showPPW();
				break;
			// The popup's camera button leaves isGoShow false, so the capture is cropped and
			// uploaded.
			case R.id.camera:
				pw.dismiss();
				if (name.equals(useName))
				{
					camera();
				}
				break;
			case R.id.annex:
				pw.dismiss();
				annex();
				break;
			case R.id.cancel:
				pw.dismiss();
				break;
			case R.id.add_follow_ll:
				startInten("follow");
				break;
			case R.id.add_fans_ll:
				startInten("fans");
				break;
			case R.id.add_iv_homepage:
				addOrRemoveAttention();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// The receiver is unregistered before super.onDestroy so it gets no broadcasts once the
		// activity is torn down.
		unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	/**
	 * 销毁时保存数据
	 * 
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The camera writes to tempFile and returns no path, so the file is kept in case the
		// activity is recreated while the camera is open.
		outState.putSerializable("file", tempFile);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		tempFile = (File) savedInstanceState.getSerializable("file");
	}

	@Override
	protected void onSuccess(String result, int tag)
	{
		// Tag 1 is the follow-toggle reply posted by addOrRemoveAttention; every other tag is a
		// page load.
		if (tag == 1)
		{
			// Success is judged by whether the raw reply text contains "200", before any parsing.
			boolean isSuccess = result.contains("200");
			if (isSuccess)
			{
				// Flips the stored follow state and icon, then returns uuid and the new isFollow
				// to the caller with result code 1.
				changeImage();
				try
				{
					JSONObject obj = new JSONObject(result);
					String msg = obj.getString("msg");
					ToastUtil.show(msg);
					Intent intent = new Intent();
					intent.putExtra("uuid", uuid);
					intent.putExtra("isFollow", homePageInfo.isFollow);
					setResult(1, intent);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			return;
		}
		try
		{
			// A parse failure is caught and printed, so the page stays as it was.
			MyHomePageInfo mhpInfo = GsonUtils.getBean(result,
					MyHomePageInfo.class);
			if (mhpInfo.isSuccess())
			{
				setData(mhpInfo);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad()
	{
		// Retries whichever kind of load was last started: the newest-item fetch while
		// isFinishShow is set, otherwise a normal page.
		if (!isFinishShow)
		{
			request();
		}
		else
		{
			requestFirstData();
		}
	}

	@Override
	protected void request()
	{
		isFinishShow = false;
		// start becomes the row count already shown; for example, after 10 rows it is 10 and the
		// next 10 are fetched. With no adapter (first load or refresh) start keeps its value.
		if (adapter != null)
		{
			start = adapter.getCount();
		}
		try
		{
			JSONObject jsObj = new JSONObject();
			jsObj.put("limit", 10);
			jsObj.put("start", start);
			// userUUID is sent only when a uuid came in the intent.
			if (StringUtils.isNotEmpty(uuid))
			{
				jsObj.put("userUUID", uuid);
			}
			post(R.string.my_home_page, jsObj, isShowLoading);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new full-screen popup with camera, gallery and cancel buttons each time it is
	 * called and stores it in pw, which the click handler later dismisses.
	 */
	protected void showPPW()
	{
		final LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.show_photo, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		camera = (Button) view.findViewById(R.id.camera);
		annex = (Button) view.findViewById(R.id.annex);
		cancel = (Button) view.findViewById(R.id.cancel);
		camera.setOnClickListener(this);
		annex.setOnClickListener(this);
		cancel.setOnClickListener(this);
		pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// Dismiss the popup when touched outside its bounds
		pw.getContentView().setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (pw != null && pw.isShowing())
				{
					int x = (int) event.getX();
					int y = (int) event.getY();
					// The rect covers the popup's own size in its content view's coordinates;
					// touches inside pass on to the buttons, touches outside close it.
					Rect rect = new Rect(0, 0, pw.getWidth(), pw.getHeight());
					if (rect.contains(x, y))
					{
						return false;
					}
					else
					{
						pw.dismiss();
						return true;
					}
				}
				return false;
			}

		});
		View pwlayout = view.findViewById(R.id.pw_layout);
		// Needed so the layout can hold focus and receive the back key, which then closes only the
		// popup.
		pwlayout.setFocusableInTouchMode(true);
		pwlayout.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN)
				{
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		pw.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Does nothing without tempFile. Otherwise it uploads that file to host plus the given path,
	 * keyed by its absolute path. On success it shows the image in the given view and stores the
	 * path in the application as background or avatar.
	 */
	private void changBgOrHeadImage(String changImageUrl, final ImageView imageView)
	{
		if (tempFile != null)
		{
			iphoneDialog.show();
			String strParams = tempFile.getAbsolutePath();
			AjaxParams params = new AjaxParams();
			try
			{
				params.put(strParams, tempFile);
				finalHttp.post(host + changImageUrl, params,
						new AjaxCallBack<String>()
						{
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg)
							{
								Log.e("背景更换失败", strMsg);
								super.onFailure(t, errorNo, strMsg);
								iphoneDialog.dismiss();
								ToastUtil.show(getString(R.string.changeNO));
							}

							@Override
							public void onSuccess(String strResult)
							{
								super.onSuccess(strResult);
								iphoneDialog.dismiss();
								ToastUtil.show(getString(R.string.changeOK));
								Bitmap bitmap = setPicToImageView(imageView,
										tempFile);
								if (!changHeadImage)
								{
									ServiceApplication.getInstance()
											.setUserBg(
													tempFile.getAbsolutePath());
								}
								else
								{
									ServiceApplication.getInstance()
											.setUserImage(
													tempFile.getAbsolutePath());
									// setData hides the avatar when the profile has no url, so the
									// first upload must show it and reset the frame background for
									// the current center model.
									if (personal_photo.getVisibility() == View.GONE)
									{
										personal_photo
												.setVisibility(View.VISIBLE);
										if (ServiceApplication.getInstance()
												.getCenterModel() != 1)
										{
											photo_rl.setBackgroundResource(0);
										}
										else
										{
											personal_photo
													.setPhoto(null);
											photo_rl.setBackgroundResource(R.drawable.icon_account_default_day);
										}
									}
								}
								imageView.setImageBitmap(bitmap);
							}
						});
			}
			catch (FileNotFoundException e)
			{
				// Thrown by params.put when the file is missing; the dialog is closed because no
				// callback will run.
				iphoneDialog.dismiss();
				e.printStackTrace();
			}
		}
	}

	private void changeImage()
	{
		// Toggles between 1 and 2 with the same icon mapping as addRightView, e.g. 1 becomes 2 and
		// shows add_ctzz.
		if (homePageInfo.isFollow == 1)
		{
			homePageInfo.isFollow = 2;
			rightImage.setImageResource(R.drawable.add_ctzz);
		}
		else
		{
			homePageInfo.isFollow = 1;
			rightImage.setImageResource(R.drawable.add_yctz);
		}
	}

	private void setData(MyHomePageInfo mpiBean)
	{
		MyHomepageInfoBean mhpBean = mpiBean.mInfo;
		addRightView(mhpBean);

		// With an avatar url the frame background is cleared unless center model is 1; without
		// one, the avatar is hidden and the frame shows the add-picture drawable for that model.
		if (StringUtils.isNotEmpty(mhpBean.url))
		{
			personal_photo.setPhoto(mhpBean.url);
			if (ServiceApplication.getInstance().getCenterModel() != 1)
			{
				photo_rl.setBackgroundResource(0);
			}
		}
		else
		{
			personal_photo.setVisibility(View.GONE);
			if (ServiceApplication.getInstance().getCenterModel() != 1)
			{
				photo_rl.setBackgroundResource(R.drawable.icon_addpic_focused);
			}
			else
			{
				photo_rl.setBackgroundResource(R.drawable.icon_addpic_unfocused);
			}
		}
		personalName.setText(mhpBean.name);
		followNum.setText(mhpBean.followCount);
		fansNum.setText(mhpBean.fansCount);
		picNum.setText(mhpBean.picCount);
		if (StringUtils.isEmpty(mhpBean.bgUrl))
		{
			bgImage.setImageResource(R.drawable.default_bg);
		}
		else
		{
			bgImage.setURL(mhpBean.bgUrl);
		}
		setAdapter(mpiBean.aInfo);

	}

	/**
	 * Keeps the bean as homePageInfo for the follow toggle and inflates a new title view on each
	 * load. isFollow 0 hides it, 1 shows add_yctz, any other value add_ctzz.
	 */
	private void addRightView(MyHomepageInfoBean mhpInfo)
	{
		homePageInfo = mhpInfo;
		View view = View.inflate(this, R.layout.head_homepage_title, null);
		setRightView(view);
		rightImage = (ImageView) view.findViewById(R.id.add_iv_homepage);
		if (mhpInfo.isFollow == 0)
		{
			view.setVisibility(View.GONE);
		}
		else if (mhpInfo.isFollow == 1)
		{
			rightImage.setImageResource(R.drawable.add_yctz);
		}
		else
		{
			rightImage.setImageResource(R.drawable.add_ctzz);
		}
		rightImage.setOnClickListener(this);
	}

	public void addOrRemoveAttention()
	{
		try
		{
			JSONObject json = new JSONObject();
			// Sends the owner's createBy and the current flag; tag 1 routes the reply to the
			// follow branch of onSuccess. The button exists only after addRightView, so
			// homePageInfo is set by then.
			json.put("uuid", homePageInfo.createBy);
			json.put("flag", homePageInfo.isFollow);
			postDialog(R.string.user_follows, json, 1);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads just the newest item (start 0, limit 1). It is used after a picture was added, and
	 * setAdapter prepends the result.
	 */
	private void requestFirstData()
	{
		// Set before posting so setAdapter prepends the reply and reLoad repeats this same
		// request.
		isFinishShow = true;
		try
		{
			JSONObject jsObj = new JSONObject();
			jsObj.put("limit", 1);
			jsObj.put("start", 0);
			if (StringUtils.isNotEmpty(uuid))
			{
				jsObj.put("userUUID", uuid);
			}
			post(R.string.my_home_page, jsObj, isShowLoading);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void setAdapter(List<HomepagePicInfo> pics)
	{
		// Three cases: no adapter builds one from the page, newest-item mode prepends, and
		// otherwise the page is appended.
		if (adapter == null)
		{
			adapter = new PersonalHomepageAdapter(pics, this);
			listview.setAdapter(adapter);
		}
		else
		{
			if (isFinishShow)
			{
				adapter.addToListHead(pics);
			}
			else
			{
				adapter.addToListBack(pics);
			}
		}
		// Load-more is updated only for normal pages: with limit 10, a page of 7 or a null list
		// turns it off.
		if (!isFinishShow)
		{
			if (pics != null && pics.size() >= limit)
			{
				listview.setMoreEnable(true);
			}
			else
			{
				listview.setMoreEnable(false);
			}
		}
		// Ends the refresh or load-more indicator in every case.
		listview.onRefreshFinish();
	}

	private void camera()
	{
		Intent intent;
		try
		{
			// The camera writes the full image to this new cache file through EXTRA_OUTPUT; if no
			// camera app can start, a toast is shown instead.
			tempFile = getPhotoFileName();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(intent, 101);
		}
		catch (Exception e)
		{
			showToast(getString(R.string.report_service_no_service));
			e.printStackTrace();
		}

	}

	/**
	 * Opens any app that can return an openable image; the result comes back under request code
	 * 100.
	 */
	private void annex()
	{
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 100);
	}

	@SuppressLint("SimpleDateFormat")
	private File getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		// Names the file IMG_ followed by the date and time to the second plus .png, so two calls
		// in the same second give the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String cachePath = ServiceApplication.getInstance().getCacheDirPath();
		File file = new File(cachePath, dateFormat.format(date) + ".png");
		return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 0 is a cancel, so nothing happens for any request.
		if (resultCode != 0)
		{
			if (requestCode == 101)
			{
				ViewUtil.redressImageView(tempFile);
				if (isGoShow)
				{
					iphoneDialog.setMessage(getString(R.string.save_ing));
					iphoneDialog.show();
					// The media record is saved off the main thread; onPostExecute then closes the
					// dialog and opens ShowActivity with the same path.
					new AsyncTask<Void, Void, Void>()
					{

						@Override
						protected Void doInBackground(Void... params)
						{
							Media media = new Media();
							media.createTime = System.currentTimeMillis();
							media.personId = ServiceApplication.getInstance()
									.getPersonal().getId();
							media.url = tempFile.getPath();
							DBASE.save(media);
							LogUtils.logAny("保存图片录完毕了。。。。");
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result)
						{
							iphoneDialog.dismiss();
							goShow(tempFile.getPath());	
							super.onPostExecute(result);
						}

					}.execute();
				}
				else
				{
					startPhotoZoom(Uri.fromFile(tempFile));
				}
			}
			else if (requestCode == 100)
			{
				try
				{
					// The picked image is decoded and written to a new cache file so the crop app
					// gets a file uri; any failure, including null data, is caught.
					Uri uri = data.getData();
					Bitmap photoFile = BitmapFactory
							.decodeStream(getContentResolver().openInputStream(
									uri));
					tempFile = getPhotoFileName();
					ViewUtil.processFile(tempFile, photoFile);
					startPhotoZoom(Uri.fromFile(tempFile));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Covers the crop (102) and show (1000) results: SHOWOK fetches the newest
				// picture, anything else uploads the cropped file.
				if (resultCode == SHOWOK)
				{
					requestFirstData();
				}
				else
				{
					String url = "";
					ImageView iv = null;
					if (!changHeadImage)
					{
						url = getString(R.string.change_background);
						iv = bgImage;
					}
					else
					{
						url = getString(R.string.change_perImage);
						iv = personal_photo;
					}
					changBgOrHeadImage(url, iv);
				}
			}
		}
	}

	private void startPhotoZoom(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		shearImage(intent);// 设置共用参数
	}

	/**
	 * Crops into a new tempFile, leaving the source file in place. The background is 2:1 at
	 * 400x200 and the avatar 1:1 at 100x100. return-data false means the result is read from the
	 * file under code 102.
	 */
	private void shearImage(Intent intent)
	{
		tempFile = getPhotoFileName();// 设置裁剪之后的图片路径文件
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("crop", "true");
		if (!changHeadImage)
		{
			intent.putExtra("aspectX", 2);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 400);// 输出图片大小
			intent.putExtra("outputY", 200);

		}
		else
		{
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);// 输出图片大小
			intent.putExtra("outputY", 100);

		}
		intent.putExtra("return-data", false);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 102);
	}

	/**
	 * Opens the follow or fans list; flag is "follow" or "fans" from the header rows.
	 */
	public void startInten(String flag)
	{
		Intent intent = new Intent(this, AttenionOrfanActivity.class);
		intent.putExtra("flag", flag);
		startActivity(intent);
	}
	
	/**
	 * Uses request code 1000; a SHOWOK result leads onActivityResult to prepend the newest
	 * picture.
	 */
	final void goShow(String path)
	{
		Intent intent = new Intent(this, ShowActivity.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, 1000);
	}

	/**
	 * First reads only the image bounds, then decodes with inSampleSize = max(viewW/imgW,
	 * viewH/imgH) using integer division. For example, a 300x300 view and a 100x100 image give 3,
	 * while an image larger than the view gives 0, which the decoder treats as 1.
	 */
	final Bitmap setPicToImageView(ImageView view, File file)
	{
		int iw = view.getWidth();
		int ih = view.getHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		int width = options.outWidth;
		int height = options.outHeight;
		int scale = Math.max((iw / width), (ih / height));
		options.inSampleSize = scale;
		options.inPurgeable = true;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		return bitmap;

	}
}
