/*
 * Shows a collection list (an expandable list of categories, each holding articles) and keeps it
 * in a local database so it can be shown without a network. request() asks the server whether a
 * newer version exists and loads the list either from the cached row or from the network; network
 * replies come back through onSuccess and are routed by request code. Tapping the update icon
 * starts a full download. That reply is parsed, then saved on a thread-pool task: the version goes
 * to SharedPreferences, the list and each article go to the database, and the article images are
 * downloaded. Image progress reaches the notification through the handler, and the list is
 * reloaded from the database when the last image is in.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import cn.ixvito.common.notgarble.r.adapter.CollExpandListAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.bean.JsonCarCanonArticleResult;
import cn.ixvito.common.notgarble.r.bean.JsonCarCanonResult;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.FormatUtils;
import cn.ixvito.common.notgarble.r.util.NetUtil;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.r.util.ThreadPoolManager;
import cn.ixvito.common.notgarble.unr.bean.CanonArticle;
import cn.ixvito.common.notgarble.unr.bean.CarCanonResult;
import cn.ixvito.common.notgarble.unr.bean.CarCanons;
import cn.ixvito.common.notgarble.unr.bean.DBOnlineArticle;
import cn.ixvito.common.notgarble.unr.bean.DBOnlineBrowse;
import cn.ixvito.common.notgarble.unr.bean.DownLoadCarCanonResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.JsonCarCanon;
import cn.ixvito.common.notgarble.unr.bean.JsonCarCanonArticle;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListActivity extends MyBaseExpanableListActivity {

	static final String TAG = CollectionListActivity.class.getSimpleName();

	/**
	 * Request code for the list request; onSuccess routes replies with this code to
	 * parserOnlineBrowseJson.
	 */
	private static final int REQUEST_CODE_BROWSE = 1;

	/**
	 * Request code for the version check, routed to parserCheckVersionJson. The same value 2 is
	 * put into the image-progress messages as their what field, which is the case the handler acts
	 * on.
	 */
	private static final int REQUEST_CODE_ISUPDATE = 2;

	/**
	 * Used both as the SharedPreferences key for the stored version and as the field name sent in
	 * the version-check JSON.
	 */
	public static final String SPKEY_VERSION = "version";

	private CommonDialog mCommonDialog;

	private View mRightViewNews;

	/**
	 * Version read from SharedPreferences in initViewCustom and sent by checkVersion; an empty
	 * value is sent as "0".
	 */
	private String mCurVersion;

	private HomeIcon mOutHomeIcon;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// 更新小节图片的下载进度
				downloadSuccess(msg.arg1, msg.arg2);
				break;
			default:
				break;
			}
		}

	};

	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private static final int NOTIFY_ID = 1;
	/**
	 * Set in onDestroy so that onSuccess drops replies that arrive after the screen has gone.
	 */
	private boolean mIsDestroy;

	private ServiceApplication mInstance;

	/**
	 * One field shared by both requests: checkVersion sets it false and requestNetworkData sets it
	 * true before posting, and onFailure reads it to decide whether the base class reacts to the
	 * error.
	 */
	private boolean mIsShowLoading;

	private void addRightView() {
		// The inflated menu holds the update button, whose click reaches onClick, and the red-dot
		// view that changeRightViewNews and downloadBook show or hide.
		View view = View.inflate(this, R.layout.a_action_menu_home, null);
		view.findViewById(R.id.iv_update).setOnClickListener(this);
		mRightViewNews = view.findViewById(R.id.iv_news);
		setRightView(view);
	}

	/**
	 * 
	 * @category 取消通知
	 */
	final void cancelNotification() {
		mNotificationManager.cancel(NOTIFY_ID);
	}

	/**
	 * 
	 * @category 网络有更新将显示小红点,否则隐藏
	 */
	private void changeRightViewNews(String isUpdate) {
		// Only "1" and "0" change the dot; any other value, including null, leaves its visibility
		// as it was.
		if ("1".equals(isUpdate)) {
			mRightViewNews.setVisibility(View.VISIBLE);
		} else if ("0".equals(isUpdate)) {
			mRightViewNews.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @category 检查版本
	 */
	private void checkVersion() {
		// An empty stored version (nothing saved yet) is sent as "0", so the server compares
		// against version zero.
		if ("".equals(mCurVersion)) {
			mCurVersion = "0";
		}
		Logger.d(TAG, "currentVersion=" + mCurVersion);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(SPKEY_VERSION, mCurVersion);
			// The version check runs in the background with no loading indicator, so a failure of
			// this request alone is not passed on to the base class.
			mIsShowLoading = false;
			post(R.string.url_has_update, jsonObject, REQUEST_CODE_ISUPDATE,
					mIsShowLoading);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @category 下载汽车典籍电子本
	 */
	private void downloadBook() {
		// The red dot is hidden as soon as the user asks for the download, before network checks.
		mRightViewNews.setVisibility(View.GONE);

		if (!NetUtil.hasNetwork(this)) {
			showToast(R.string.tishi_netwok_error);
		} else {
			// On Wi-Fi the download starts at once; on other networks the user must confirm in the
			// dialog, whose enter button calls startDownload.
			if (NetUtil.hasWifiNetWork(this)) {
				startDownload();
			} else {
				// 显示dialog
				showDialogPrompt();
			}
		}
	}

	/**
	 * @category 显示下载完所有图片的Notification
	 * 
	 * @param count
	 * @param current
	 */
	final void downloadSuccess(int count, int current) {
		Logger.d(TAG, "downlaod article img : count=" + count + ",current="
				+ current);
		// While images remain, the ongoing notification's progress is updated in place: for count
		// 8 and current 2, formatPercent receives 0.25 and the bar is set to 2 of 8.
		if (current < count) {
			int percent = FormatUtils.formatPercent(current / (float) count);
			RemoteViews remoteViews = mNotification.contentView;
			remoteViews.setTextViewText(R.id.tv_progress, percent + "%");
			remoteViews.setProgressBar(R.id.pb_upgrade, count, current, false);
		} else {
			String tickerText = getString(R.string.download_success);
			long when = System.currentTimeMillis();
			mNotification = new Notification(R.drawable.icon_launcher,
					tickerText, when);
			// Once current reaches count, the progress notification is replaced by a plain
			// completion one; clearing contentView lets setLatestEventInfo supply the standard
			// layout.
			mNotification.contentView = null;
			mNotification.defaults |= Notification.DEFAULT_SOUND;// 使用默认声音
			mNotification.defaults |= Notification.DEFAULT_VIBRATE; // 设置默认震动
			mNotification.defaults |= Notification.DEFAULT_LIGHTS;// 设置默认的LED灯

			// Replaces the ongoing flag of the start notification, so the completion notice can be
			// dismissed by tapping.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;

			String contentTitle = getString(R.string.download_success);
			String contentText = getString(R.string.fuwu_success);
			Intent notificationIntent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			mNotification.setLatestEventInfo(this, contentTitle, contentText,
					contentIntent);
			// 刷新数据
			refreshData();
		}
		// Posts under the same NOTIFY_ID in both branches, so the single notification is updated
		// or replaced rather than stacked.
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * 
	 * @category 初始化dialog
	 */
	private void initCommonDialog() {
		mCommonDialog = new CommonDialog(this);
		View dialogView = View.inflate(this, R.layout.a_dialog_prompt, null);
		mCommonDialog.setContentView(dialogView);
		mCommonDialog.setCancelButton(getString(R.string.btn_cancel), null);
		mCommonDialog.setEnterButton(getString(R.string.prompt_bird),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDownload();
					}
				});
		mCommonDialog.show();
	}

	/**
	 * 
	 * @category 解析更新版本json
	 */
	private void parserCheckVersionJson(String obj) {
		try {
			JSONObject jsonObject = new JSONObject(obj);
			String code = jsonObject.getString("code");
			// Only a reply with code "200" and a result object holding isUpdate changes the red
			// dot; any JSON error is logged and ignored.
			if ("200".equals(code)) {
				JSONObject result = jsonObject.getJSONObject("result");
				String isUpdate = result.getString("isUpdate");
				changeRightViewNews(isUpdate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @category 下载解析
	 * 
	 * @param json
	 */
	final void parserDownloadJson(String json) {
		try {
			DownLoadCarCanonResult downLoadCarCanonResult = GsonUtils.getBean(
					json, DownLoadCarCanonResult.class);
			// The save runs on the thread pool because it writes every article to the database and
			// starts all image downloads; an unsuccessful or unparsable reply saves nothing and
			// leaves the start notification in place.
			if (downLoadCarCanonResult.isSuccess()) {
				SaveAllDataTask saveAllDataTask = new SaveAllDataTask(json,
						downLoadCarCanonResult);
				ThreadPoolManager.getInstance().addTask(saveAllDataTask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @category 解析联网浏览的json,执行数据的储存、刷新、设置数据的操作
	 */
	private void parserOnlineBrowseJson(String json) {
		try {
			CarCanonResult carCanonResult = GsonUtils.getBean(json,
					CarCanonResult.class);
			// setData runs here on the calling thread, while saveData only queues a task, so the
			// list appears before the database write and image downloads happen.
			if (carCanonResult.isSuccess()) {
				setData(carCanonResult);
				saveData(json, carCanonResult);// 必须后于设置数据
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @category 刷新数据数据
	 */
	private void refreshData() {
		// The whole list is kept in a single row with id 1, written by saveBrowseJsonToDatabase;
		// with no row the current list is left unchanged.
		DBOnlineBrowse dbOnlineBrowse = mFinalDb.findById("1",
				DBOnlineBrowse.class);
		if (dbOnlineBrowse != null) {
			useLocalCacheData(dbOnlineBrowse);
		}

	}

	/**
	 * @category 请求网络数据(向服务器)
	 */
	private void requestNetworkData() {
		mIsShowLoading = true;
		JSONObject jsonObjectData = new JSONObject();
		post(R.string.url_online_browse, jsonObjectData, REQUEST_CODE_BROWSE,
				mIsShowLoading);
		mInstance.setFirstEntryCurrentPage(false);
	}

	private void saveArticleJsonToDatabase(CanonArticle canonArticle,
			DBOnlineArticle dbOnlineArticle) {

		// Upsert keyed by the article uuid: the passed row is saved when no row with that uuid
		// exists, otherwise updated; the caller sets the same uuid on dbOnlineArticle.
		DBOnlineArticle dbOnlineArticle2 = mFinalDb.findById(canonArticle.uuid,
				DBOnlineArticle.class);
		if (dbOnlineArticle2 == null) {
			mFinalDb.save(dbOnlineArticle);
		} else {
			mFinalDb.update(dbOnlineArticle);
		}
	}

	/**
	 * 
	 * @category 数据库保存json数据
	 * @param json
	 */
	final void saveBrowseJsonToDatabase(String json) {
		long currentTimeMillis = System.currentTimeMillis();
		DBOnlineBrowse dbOnlineBrowse = new DBOnlineBrowse();
		// Always id 1, so each save overwrites the one cached list that refreshData and request
		// read back.
		dbOnlineBrowse.setId(1);
		dbOnlineBrowse.setJsonText(json);
		DBOnlineBrowse browse = mFinalDb.findById("1", DBOnlineBrowse.class);
		if (browse != null) {
			mFinalDb.update(dbOnlineBrowse);
		} else {
			mFinalDb.save(dbOnlineBrowse);
		}
		Logger.d(TAG, "The time saved data: "
				+ (System.currentTimeMillis() - currentTimeMillis));
	}

	private void saveData(String json, final CarCanonResult canonResult) {
		SaveBrowseTask saveBrowseTask = new SaveBrowseTask(json, canonResult);
		ThreadPoolManager.getInstance().addTask(saveBrowseTask);
	}

	/**
	 * @category 保存下载的数据
	 * 
	 * @param json
	 * @param downLoadCarCanonResult
	 */
	final void saveDownloadData(final String json,
			DownLoadCarCanonResult downLoadCarCanonResult) {
		Logger.d(TAG, "download thread name = "
				+ Thread.currentThread().getName());
		// Stores the server's version first, so later checkVersion calls send it; then builds and
		// saves the offline data on this same worker thread.
		SharedPreferencesHelper.setString(this, SPKEY_VERSION,
				downLoadCarCanonResult.version);
		saveOnlineData(downLoadCarCanonResult);
	}

	/**
	 * @category 保存所有图片
	 * 
	 * @param result
	 * @param targetFolder
	 */
	private void saveImagesToFolder(CarCanonResult result,
			String targetFolder, final boolean isPush) {
		List<CarCanons> resultCarCanons = result.carCanons;
		if (resultCarCanons != null) {
			mFinalHttp = new FinalHttp();
			// The total shown in the logs comes from the size of cartegoryImgs, while the loop
			// runs over carCanons.
			int size = result.cartegoryImgs.size();
			int current = 0;
			for (int i = 0; i < resultCarCanons.size(); i++) {
				current++;
				final CarCanons carCanons = resultCarCanons.get(i);
				final String categoryImg = carCanons.categoryImg;
				// The first category without an image URL ends the whole method, so categories
				// after it are not downloaded.
				if (categoryImg == null) {
					return;
				}
				final int count = size;
				final int mI = current;

				// The file name keeps the leading slash: for ".../img/a.png" it is "/a.png",
				// placed under targetFolder.
				String substring = categoryImg.substring(
						categoryImg.lastIndexOf("/"), categoryImg.length());
				File file = new File(targetFolder, substring);
				final String absolutePath = file.getAbsolutePath();
				Logger.d(TAG, "target=" + absolutePath);
				mFinalHttp.download(categoryImg, absolutePath,
						new AjaxCallBack<File>() {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								Logger.e(TAG, "download img strMsg=" + strMsg);
								showToast(R.string.tishi_netwok_error);
								cancelNotification();
							}

							@Override
							public void onSuccess(File t) {
								Logger.d(TAG, "category img " + mI + "/"
										+ count + " of " + carCanons.name
										+ ": " + t.getAbsolutePath());
							}
						});
			}
		}
	}

	/**
	 * @category 保存小节图片目标文件夹
	 * @param urlGroupList
	 * @param targetFolder
	 */
	private void saveImagesToFolder(List<List<String>> urlGroupList,
			String targetFolder) {
		if (urlGroupList != null) {
			// Counters are reset, then every URL in all groups is counted before any download
			// starts, so the total is known before the first success callback: for [[a, b], null,
			// [c]] mCount becomes 3.
			mCount = 0;
			mCurrent = 0;
			for (int i = 0; i < urlGroupList.size(); i++) {
				List<String> urlList = urlGroupList.get(i);
				if (urlList != null) {
					for (int j = 0; j < urlList.size(); j++) {
						mCount++;
					}
				}
			}
			mFinalHttp2 = new FinalHttp();

			for (int i = 0; i < urlGroupList.size(); i++) {
				List<String> urlList = urlGroupList.get(i);
				if (urlList != null) {
					for (int j = 0; j < urlList.size(); j++) {
						final String image = urlList.get(j);
						String substring = image.substring(
								image.lastIndexOf("/"), image.length());
						File file = new File(targetFolder, substring);
						final String absolutePath = file.getAbsolutePath();
						Logger.d(TAG, "target=" + absolutePath);
						mFinalHttp2.download(image, absolutePath,
								new AjaxCallBack<File>() {
									@Override
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										Logger.e(TAG, "download img strMsg="
												+ strMsg);
										showToast(R.string.tishi_netwok_error);
										cancelNotification();
									}

									@Override
									public void onLoading(long count,
											long current) {
									}

									@Override
									public void onSuccess(File t) {
										Logger.d(TAG,
												"onSuccess:t="
														+ t.getAbsolutePath());
										// Each finished image advances the shared counter and
										// posts (mCount, mCurrent) to the handler; when the last
										// one arrives the two are equal and downloadSuccess shows
										// completion. A failed image cancels the notification and
										// is not counted.
										mCurrent++;
										Message message = handler
												.obtainMessage();
										message.what = REQUEST_CODE_ISUPDATE;
										message.arg1 = mCount;
										message.arg2 = mCurrent;
										message.sendToTarget();
									}
								});
					}
				}
			}
		}
	}

	/**
	 * Shared by all image callbacks of one download run; reset at the start of each run of
	 * saveImagesToFolder.
	 */
	int mCount = 0;
	int mCurrent = 0;
	private FinalHttp mFinalHttp2;

	private FinalHttp mFinalHttp;

	/**
	 * 
	 * @category 储存完整数据
	 * @param downLoadCarCanonResult
	 */
	private void saveOnlineData(DownLoadCarCanonResult downLoadCarCanonResult) {
		long time = System.currentTimeMillis();
		JsonCarCanonResult jsonCarCanonResult = new JsonCarCanonResult();
		JsonCarCanon jsonCarCanon = new JsonCarCanon();
		jsonCarCanon.cartegoryImgs = downLoadCarCanonResult.cartegoryImgs;
		jsonCarCanon.carCanons = new ArrayList<CarCanons>();
		List<List<String>> cararticleImgs = downLoadCarCanonResult.cararticleImgs;
		Logger.d(TAG, "imageList=" + cararticleImgs);
		List<CarCanons> resultCarCanons = downLoadCarCanonResult.carCanons;
		// index counts articles across all categories in order, so cararticleImgs is a flat list
		// matched by that overall position: with two articles in the first category and one in the
		// second, the indexes are 0, 1 and 2.
		int index = -1;
		if (resultCarCanons != null) {
			for (int j = 0; j < resultCarCanons.size(); j++) {
				CarCanons resultCarCanon = resultCarCanons.get(j);
				// The browse copy keeps only the category fields and each article's uuid and
				// title; the full content and image list go to a separate per-article row.
				CarCanons saveCarCanon = new CarCanons();
				jsonCarCanon.carCanons.add(saveCarCanon);
				saveCarCanon.categoryImg = resultCarCanon.categoryImg;
				saveCarCanon.indexNum = resultCarCanon.indexNum;
				saveCarCanon.name = resultCarCanon.name;
				saveCarCanon.uuid = resultCarCanon.uuid;
				saveCarCanon.canonArticles = new ArrayList<CanonArticle>();
				List<CanonArticle> resultList = resultCarCanons.get(j).canonArticles;
				if (resultList != null) {
					for (int k = 0; k < resultList.size(); k++) {
						index++;
						CanonArticle resultCanonArticle = resultList.get(k);
						CanonArticle saveCanonArticle = new CanonArticle();
						saveCanonArticle.uuid = resultCanonArticle.uuid;
						saveCanonArticle.title = resultCanonArticle.title;
						saveCarCanon.canonArticles.add(saveCanonArticle);
						DBOnlineArticle dbOnlineArticle = new DBOnlineArticle();
						dbOnlineArticle.setUuid(resultCanonArticle.uuid);
						JsonCarCanonArticleResult jsonCarCanonArticleResult = new JsonCarCanonArticleResult();
						JsonCarCanonArticle jsonCarCanonArticle = new JsonCarCanonArticle();
						jsonCarCanonArticle.title = resultCanonArticle.title;
						jsonCarCanonArticle.content = resultCanonArticle.content;
						if (index != -1) {
							List<String> cararticleImgs2 = cararticleImgs
									.get(index);
							if (cararticleImgs2 != null
									&& cararticleImgs2.size() > 0) {
								jsonCarCanonArticle.cararticleImgs = cararticleImgs2;
							} else {
								// An article with a null or empty image list gets an empty list,
								// so its stored JSON always has the field.
								jsonCarCanonArticle.cararticleImgs = new ArrayList<String>();
							}
						}
						jsonCarCanonArticleResult.result = jsonCarCanonArticle;
						dbOnlineArticle.setJsonText(GsonUtils
								.toJson(jsonCarCanonArticleResult));
						saveArticleJsonToDatabase(resultCanonArticle,
								dbOnlineArticle);
					}
				}
			}
			// The list and the image downloads are handled only when carCanons is not null;
			// otherwise only the timing is logged.
			jsonCarCanonResult.result = jsonCarCanon;
			saveBrowseJsonToDatabase(GsonUtils.toJson(jsonCarCanonResult));
			saveImagesToFolder(downLoadCarCanonResult.cararticleImgs,
					mImageFolder);
		}
		long endTime = System.currentTimeMillis();
		Logger.d(TAG, "The time to download all data = " + (endTime - time));
	}

	/**
	 * 
	 * @category 设置外层ExpandListView的数据
	 */
	private void setData(CarCanonResult carCanonResult) {
		// The adapter is replaced only when validate returns false for the category list;
		// otherwise the current adapter stays.
		if (!validate(carCanonResult.carCanons)) {
			CollExpandListAdapter groupAdapter = new CollExpandListAdapter(
					this, carCanonResult.carCanons);
			setExpandListAdapter(groupAdapter);
		}
	}

	/**
	 * 
	 * @category 显示提示框（非wifi）
	 */
	private void showDialogPrompt() {
		// The dialog is built once and reused on later non-Wi-Fi download requests.
		if (mCommonDialog == null) {
			initCommonDialog();
		}
		mCommonDialog.show();
	}

	/**
	 * @category 显示开始下载的notification
	 */
	final void showStartNotification() {
		String tickerText = getString(R.string.download_ing);
		long when = System.currentTimeMillis();
		mNotification = new Notification(R.drawable.icon_launcher, tickerText,
				when);
		// Marked ongoing so the user cannot clear it while images are downloading; downloadSuccess
		// or cancelNotification ends it.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.hb_notif_upgrade);
		// Relies on mOutHomeIcon, which is read from the intent in getContentView.
		contentView.setTextViewText(R.id.tv_title, mOutHomeIcon.title);
		mNotification.contentView = contentView;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
		mNotification.contentIntent = contentIntent;
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * 
	 * @category 开始下载
	 */
	final void startDownload() {
		// The URL is the application's host followed by the download path; the post carries empty
		// parameters.
		String url = ServiceApplication.getInstance().host
				+ getString(R.string.url_download_book);
		AjaxParams params = new AjaxParams();
		finalHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Logger.e(TAG, "My:strMsg=" + strMsg);
				showToast(R.string.tishi_netwok_error);
				cancelNotification();
			}

			@Override
			public void onStart() {
				// The progress notification appears when the request starts, and every failure
				// path cancels it.
				showStartNotification();
			}

			@Override
			public void onSuccess(String t) {
				Logger.d(TAG, "t=" + t);
				parserDownloadJson(t);
			}
		});
	}

	/**
	 * 使用本地缓存数据显示界面
	 * 
	 * @param outBrowse
	 */
	private void useLocalCacheData(DBOnlineBrowse outBrowse) {
		long starTime = System.currentTimeMillis();
		try {
			// A row whose JSON cannot be parsed is logged and leaves the list unchanged.
			setData(GsonUtils.getBean(outBrowse.getJsonText(),
					CarCanonResult.class));
			long endTime = System.currentTimeMillis();
			Logger.d(TAG, "The time to use lacal cache = "
					+ (endTime - starTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getContentView() {
		// Reads the home icon from the intent here; getTitleString and showStartNotification
		// depend on this having run.
		mOutHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.a_collection_list;
	}

	@Override
	protected String getTitleString() {
		return mOutHomeIcon.title;
	}

	@Override
	protected void initViewCustom(View view) {
		Logger.d(TAG, "mDatabasePath=" + mDatabasePath);
		addRightView();
		mCurVersion = SharedPreferencesHelper.getStringValue(this,
				SPKEY_VERSION);
		// The notification manager is obtained here, so the cancel and notify calls rely on
		// initViewCustom having run.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_update:
			downloadBook();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestroy = true;
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		Logger.e(TAG, "strMsg=" + strMsg);
		// Only a failure of the visible list request goes to the base class; a failed background
		// version check is just logged.
		if (mIsShowLoading) {
			super.onFailure(errorNo, strMsg);
		}
	}

	@Override
	protected void onSuccess(String obj, int requestCode) {
		// Replies after onDestroy are ignored so nothing is parsed or shown for a closed screen.
		if (mIsDestroy) {
			Logger.e(TAG, "Activity has quit, don't need to deal with data");
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_BROWSE:
			parserOnlineBrowseJson(obj);
			break;
		case REQUEST_CODE_ISUPDATE:
			parserCheckVersionJson(obj);
			break;
		default:
			break;
		}

	}

	@Override
	protected void reLoad() {
		requestNetworkData();
	}

	@Override
	protected void request() {
		// The version check is sent first in every case, and a cached list is read before the
		// choice is made.
		checkVersion();
		DBOnlineBrowse dbOnlineBrowse = mFinalDb.findById("1",
				DBOnlineBrowse.class);
		mInstance = ServiceApplication.getInstance();
		// The cache is used only when there is no network and a cached row exists; in every other
		// case, including no network and no cache, the list is requested from the server.
		if (!NetUtil.hasNetwork(this) && dbOnlineBrowse != null) {
			// 没有网络，有缓存，使用本地缓存
			Logger.d(TAG, "use the local cache: no network, has cache");
			useLocalCacheData(dbOnlineBrowse);
		} else {
			// 其他情况请求网络数据
			Logger.d(TAG, "request network: other circumstances");
			requestNetworkData();
		}
	}

	/**
	 * Thread-pool wrapper that runs saveDownloadData off the calling thread with the download
	 * reply and its parsed result.
	 */
	class SaveAllDataTask implements Runnable {

		private String json;
		private DownLoadCarCanonResult downLoadCarCanonResult;

		public SaveAllDataTask(String json,
				DownLoadCarCanonResult downLoadCarCanonResult) {
			this.json = json;
			this.downLoadCarCanonResult = downLoadCarCanonResult;
		}

		@Override
		public void run() {

			saveDownloadData(json, downLoadCarCanonResult);
		}

	}

	/**
	 * Thread-pool wrapper for the list reply: saves the JSON, then downloads the category images.
	 */
	class SaveBrowseTask implements Runnable {

		private String json;
		private CarCanonResult canonResult;

		public SaveBrowseTask(String json, CarCanonResult canonResult2) {
			this.json = json;
			this.canonResult = canonResult2;
		}

		@Override
		public void run() {
			// A null result skips both the database write and the image downloads.
			if (canonResult != null) {
				// 1.保存json到数据库
				saveBrowseJsonToDatabase(json);
				// 2.保存所有的图片到文件夹
				saveImagesToFolder(canonResult, mImageFolder, true);

			}

		}
	}
}
