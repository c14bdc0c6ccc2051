/*
 * Runs the screen for writing a question or post, with a title, optional body, optional category
 * and up to five photos, and uploads it in one multipart request. Photos come from the camera
 * (request 101) or the image picker (100). Both go through a 4:3 crop (102) before saveImage1 adds
 * them to mList, which always ends with an add-photo item while there is room. submit checks login
 * first, and a failed login check routes back through request 200. On success it deletes the local
 * photo copies and may return a locally built BBSArticle so the caller can show the new post at
 * once.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.adapter.AskQuestionAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.FileUtil;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.MyCustomGridView;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.UploadFile;
import cn.ixvito.common.notgarble.unr.util.StringUtils;
import cn.ixvito.common.notgarble.unr.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 发表提问界面
 */
public class AskQuestionActivity extends BaseHttpTitleActivity {

	/**
	 * Backs the photo grid; new photos go in at index 0 so the add-photo item stays last, and the
	 * list is capped at five photos plus that item.
	 */
	List<UploadFile> mList = new ArrayList<UploadFile>();

	/** 标题的EditText 控件 */
	EditText postings_title;

	/** 内容的EditText 控件 */
	EditText postings_content;

	/** 照片墙的GridView控件 */
	MyCustomGridView postings_grid;

	/** 标题栏右侧提交按钮的View */
	private View rightView;

	/** 标题栏右侧提交按钮 */
	private ImageView askQuestion;

	/** 拍照按钮 */
	private Button camera;

	/** 附件按钮 */
	private Button annex;

	/** 取消按钮 */
	private Button cancel;

	/** 根布局 */
	private LinearLayout rootLayout;

	/** 保存图片到本地的时候的文件 */
	private File tempFile;

	/** 保存图片路径 */
	private String photo_dir;

	/**
	 * Shares mList with the grid; DelePicture and LookOrAddPicture are called with grid positions
	 * into this adapter's list.
	 */
	private AskQuestionAdapter adapter;

	private RelativeLayout sort_rl;

	/**
	 * Popup offering camera, picker or cancel; created anew in showPPW each time the add-photo
	 * item is tapped.
	 */
	PopupWindow actionPopup;

	/**
	 * Category drop-down, built once on first use by initPopWindow and then only shown or
	 * dismissed.
	 */
	PopupWindow mPopupWindow;

	IphoneDialog iphoneDialog;

	private ImageView showSort;

	/**
	 * Chosen category index, used for both bbscategory and bbscategoryUUID, so the two extras must
	 * be parallel lists.
	 */
	int position = 0;

	private TextView sortTv;

	/** 传过来的分类的对象集合 */
	ArrayList<String> bbscategory;

	/** 传过来的分类UUID的结合 */
	private ArrayList<String> bbscategoryUUID;

	/** 清空EditText 标题的控件 */
	private ImageView title_clear;

	/** 传进来的参数 标题栏的参数 */
	private String title;

	/** 将要提交的分类 */
	private String sort;

	/** 当前被选中的Item的Position */
	private int selePostion;

	/**
	 * True while the add-photo item is present at the end of the list; false once five photos have
	 * filled the grid.
	 */
	private boolean isSave = true;

	/** 提交提问时候需要传递的参数 分类选择的参数 */
	public static final String BBSCATEGORY = "bbscategory";

	/** 分类的UUID */
	public static final String BBSCATEGORYUUID = "bbscategoryUUID";

	/** 标题的参数 */
	public static final String TITLE = "title";

	/** 提交问题 添加成功后从问答栏目处返回之后再回到广场现实出来 刚才提交的问题 应该显示在listView的什么位置 */
	public static final String ITEMPOSTION = "itempostion";

	private ScrollView question_scroll;

	/** 监听响应事件 */
	private void setLisetener() {

		sort_rl.setOnClickListener(this);

	}

	/**
	 * 保存图片
	 */
	private void saveImage1(Intent intent) {

		// On a successful crop the picture is already in tempFile, since shearImage pointed the
		// crop output there.
		if (intent != null) {

			intent.getExtras();
			try {
				FileUtil.saveMyBitmap(getPhotoFileName(),
						BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 构造要保存到照片墙中间的Bean对象

			UploadFile file = new UploadFile(tempFile.getAbsolutePath(),
					BitmapFactory.decodeFile(tempFile.getAbsolutePath()));

			/** 为了让添加图片的按钮始终在最后一项 */
			mList.add(0, file);

			// The list started as [add] and each photo goes in front, so the fifth photo makes six
			// entries and removing the last one drops the add item.
			if (mList.size() == 6) {
				mList.remove(mList.size() - 1);
				isSave = false;
			}

			adapter.replaceList(mList);
		}

	}

	/**
	 * Reads the launch extras here because this runs before initView, which needs the categories,
	 * the title and the starting position.
	 */
	@Override
	protected int getContentView() {

		/** 接收有几个分类的结果集 */
		bbscategory = getIntent().getStringArrayListExtra(BBSCATEGORY);

		/** 接收分类的UUID集 */
		bbscategoryUUID = getIntent().getStringArrayListExtra(BBSCATEGORYUUID);

		title = getIntent().getStringExtra(TITLE);

		selePostion = getIntent().getIntExtra(ITEMPOSTION, 0);

		/** 如果是选择了在资讯栏目点击了问题，就设置显示的项目 */
		position = selePostion;

		return R.layout.activity_askquestion;
	}

	@Override
	protected void request() {

	}

	@Override
	protected void initView(View view) {
		// find Views

		title_clear = (ImageView) findViewById(R.id.title_clear);

		sort_rl = (RelativeLayout) findViewById(R.id.sort_rl);

		sortTv = (TextView) findViewById(R.id.sort_textView);

		showSort = (ImageView) findViewById(R.id.sort_show);

		iphoneDialog = new IphoneDialog(AskQuestionActivity.this);

		rootLayout = (LinearLayout) findViewById(R.id.askquestion_root);

		postings_title = (EditText) findViewById(R.id.postings_title);

		postings_content = (EditText) findViewById(R.id.postings_content);

		postings_grid = (MyCustomGridView) findViewById(R.id.postings_grid);

		rightView = View.inflate(this, R.layout.layout_titlebar_right_askque,
				null);

		askQuestion = (ImageView) rightView.findViewById(R.id.askquestion);

		// 设置右侧View
		setRightView(rightView);

		askQuestion.setOnClickListener(this);

		// The add-photo placeholder has no file and no bitmap; isAdd is what tells the adapter and
		// LookOrAddPicture to treat it as the add button.
		UploadFile file = new UploadFile("", null);

		// 设置为始终显示添加照片的那个按钮 所以放在最后
		file.isAdd = true;

		mList.add(0, file);

		adapter = new AskQuestionAdapter(mList, this);

		postings_grid.setAdapter(adapter);
		// Every grid tap goes to LookOrAddPicture, which either opens the photo source popup or
		// shows the full-size image.
		adapter.listener = this::LookOrAddPicture;

		setLisetener();

		// 设置分类的参数
		if (bbscategory != null && bbscategory.size() > 1) {

		} else {
			sort_rl.setVisibility(View.GONE);
		}

		// With one or more categories, the label starts on the one picked by the caller, so
		// selePostion must be a valid index.
		if (bbscategory != null && bbscategory.size() >= 1) {
			sortTv.setText(bbscategory.get(selePostion));
		}

		postings_title.setOnClickListener(this);
		postings_content.setOnClickListener(this);

		question_scroll = (ScrollView) findViewById(R.id.question_scroll);

		question_scroll.setOnTouchListener(new OnTouchListener() {

			// Returns false so the ScrollView still handles the touch and scrolls; the keyboard is
			// only hidden as a side effect.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击ScrollView的时候 关闭键盘

				InputMethodManager imm = (InputMethodManager) AskQuestionActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							AskQuestionActivity.this.getCurrentFocus()
									.getWindowToken(), 0);
				}

				return false;
			}
		});

	}

	/**
	 * 点击EditText 弹出输入键盘 单击键盘弹出
	 * */

	public void getFocusAndshowSoft(EditText view) {
		// Makes the field focusable in touch mode before requesting focus, so the request succeeds
		// and the keyboard has a target.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);

	}

	/**
	 * 跳往相机
	 */
	private void camera() {

		// tempFile must be set before launching, because the camera writes the full image to that
		// path and onActivityResult reads it for request 101.
		try {
			tempFile = getPhotoFileName();

			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

			startActivityForResult(i, 101);
		} catch (Exception e) {
			showToast(getString(R.string.noCamera));
			e.printStackTrace();
		}
	}

	/**
	 * 跳往附件
	 */
	private void annex() {

		// The picker returns a content Uri, not a file; onActivityResult copies it into a cache
		// file before cropping.
		Intent innerIntent = new Intent();

		innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
		innerIntent.setType("image/*");
		innerIntent.setAction(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"

		// 调用图片选择器所在的class 程序
		startActivityForResult(innerIntent, 100);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// camera, annex and cancel only exist in the view built by showPPW, so actionPopup has
		// been created by the time these ids arrive.
		case R.id.camera:

			actionPopup.dismiss();

			camera();

			break;

		case R.id.annex:

			actionPopup.dismiss();

			annex();

			break;

		case R.id.cancel:

			actionPopup.dismiss();

			break;

		case R.id.askquestion:
			// 在提问的时候需要先判断是否登陆，如果没有登陆则跳转到登陆界面，否则就发起提问
			submit();

			break;

		case R.id.postings_title:

			getFocusAndshowSoft(postings_title);

			break;

		case R.id.postings_content:

			getFocusAndshowSoft(postings_content);

			break;

		case R.id.sort_rl:

			// Matches initView: the drop-down only opens when there are at least two categories.
			if (bbscategory != null && bbscategory.size() > 1) {

				ShowSort(bbscategory);

			}

			break;

		default:

			break;
		}

	}

	/**
	 * 提交操作
	 */
	private void submit() {

		// Anyone not logged in goes to the login screen first; its result with request 200
		// triggers refinalNew in onActivityResult.
		if (!ServiceApplication.getInstance().isLogin()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 200);
			return;
		}

		String title = postings_title.getText().toString();

		String content = postings_content.getText().toString();

		/** 在提交的时候判断是否为空 */
		if (checkData(title)) {

			iphoneDialog.show();

			try {
				String url = getString(R.string.addPostings);
				AjaxParams params = new AjaxParams();
				JSONObject object = new JSONObject();
				object.put("title", title);
				if (!StringUtils.isEmpty(content))
					object.put("content", content);

				// When categories were passed in, the post is sent to the question endpoint with
				// the chosen category's UUID instead of the general post endpoint.
				if (bbscategory != null && bbscategory.size() > 0) {

					object.put("categoryUUID", bbscategoryUUID.get(position));

					url = getString(R.string.addMyQuestion);
				}

				params.put("requestParams", object.toString());

				// Each photo is attached as a file part keyed by its own path; entries whose file
				// is not on disk are left out.
				if (null != mList) {
					for (int i = 0; i < mList.size(); i++) {
						File f = new File(mList.get(i).path);

						if (f.exists()) {
							if (StringUtils.isNotEmpty(mList.get(i).path)) {
								params.put(mList.get(i).path, f);
							}
						}
					}
				}

				finalHttp.postFile(host + url, params,
						new net.tsz.afinal.http.AjaxCallBack<String>() {

							@Override
							public net.tsz.afinal.http.AjaxCallBack<String> progress(
									boolean progress, int rate) {

								return super.progress(progress, rate);

							}

							@Override
							public void onLoading(long count, long current) {

								super.onLoading(count, current);

							}

							@Override
							public void onSuccess(String t) {

								Log.e("123", t);

								try {

									JSONObject json = new JSONObject(t);

									int code = json.getInt("code");

									// On success the result is set to RESULT_OK first; with
									// categories it is then replaced by result 200 carrying the
									// built article, before finish.
									if (HttpJsonResult.CODE_SUCCESS == code) {
										showToast(getString(R.string.addSuccess));
										// 删除缓存文件
										deleteFile();

										setResult(RESULT_OK);

										iphoneDialog.cancel();

										// 这说明是提交介面提问，需要把提交的问题返回列表
										if (bbscategory != null
												&& bbscategory.size() > 0) {
											Intent intent = new Intent();
											intent.putExtra("BBSArticle",
													getReturnData());
											setResult(200, intent);
										}

										finish();

									} else if (600 == code) {
										iphoneDialog.cancel();
										finalHttp = null;
										// 跳转到登录界面

										Intent intent = new Intent(
												AskQuestionActivity.this,
												LoginActivity.class);

										startActivityForResult(intent, 200);

									} else {
										iphoneDialog.cancel();

										ToastUtil
												.show(getString(R.string.addFail));
									}

								} catch (Exception e) {
									iphoneDialog.cancel();
									ToastUtil.show(getString(R.string.addFail));
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(Throwable t,
									int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);

								iphoneDialog.cancel();
								ToastUtil.show(getString(R.string.addFail));
							}

						});

			} catch (Exception e) {
				iphoneDialog.cancel();
				ToastUtil.show(getString(R.string.addFail));
				e.printStackTrace();
			}

		}

	}

	/**
	 * 显示选择PopuWindow
	 */

	private void ShowSort(ArrayList<String> list) {

		// Builds the drop-down once; later calls toggle it, so a second tap on the row closes an
		// open list.
		if (mPopupWindow == null) {
			initPopWindow(list, sort_rl, sortTv, showSort);
		}

		if (mPopupWindow != null && mPopupWindow.isShowing()) {

			mPopupWindow.dismiss();

			return;

		} else {
			// Anchored under the arrow icon, shifted left and down by dimension resources; the
			// arrow switches to the open image only if the window actually appears.
			mPopupWindow.showAsDropDown(
					showSort,
					-getResources().getDimensionPixelSize(
							R.dimen.popuwindow_dimiss_left),
					getResources().getDimensionPixelSize(
							R.dimen.popuwindow_dimiss_top));
			if (mPopupWindow.isShowing()) {
				showSort.setImageResource(R.drawable.popshow);
			}
		}

	}

	/** 拍照获得照片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored for every request code, so a cancelled crop adds no photo.
		if (resultCode != RESULT_CANCELED) {

			/** 拍照 */

			if (requestCode == 101) {

				// Fixes the orientation of the camera file before cropping.
				ViewUtil.redressImageView(tempFile);

				startPhotoZoom(Uri.fromFile(tempFile));

			}

			/** 本地相册 */

			else if (requestCode == 100) {

				Bitmap bitmap;

				try {

					Uri cururi = data.getData();

					// Decodes the picked image and writes it to a fresh cache file, because the
					// crop step is given a file Uri.
					bitmap = BitmapFactory
							.decodeStream(getContentResolver()
									.openInputStream(cururi));

					tempFile = getPhotoFileName();

					ViewUtil.processFile(tempFile, bitmap);

					startPhotoZoom(Uri.fromFile(tempFile));

				} catch (Exception e1) {

					e1.printStackTrace();
				}

			}

			/** 跳转去登陆 */

			else if (requestCode == 200) {

				// 登陆成功之后直接更新后台数据
				refinalNew();

			}

			else {

				// Every request code other than 100, 101 and 200 lands here; in practice that is
				// the crop result, 102.
				saveImage1(data);
			}

		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		// tempFile is saved and restored because the activity can be recreated while the camera or
		// crop screen is open, and the result handler needs the path.
		tempFile = (File) savedInstanceState.getSerializable("file");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putSerializable("file", tempFile);

		super.onSaveInstanceState(outState);

	}

	/**
	 * 删除图片操作
	 * */
	public void DelePicture(int position) {

		// The position is a grid index into the adapter's list, which is the same list as mList.
		List<UploadFile> data = adapter.getList();

		if (isSave) {

			// While the add item is present it sits last and cannot be deleted; any other index is
			// removed.
			if (data != null && position != data.size() - 1) {

				data.remove(position);

			}

		} else {

			// When the grid was full there is no add item, so after the removal one is appended to
			// restore the add button.
			if (data != null) {

				data.remove(position);

				UploadFile file1 = new UploadFile("", null);

				file1.isAdd = true;

				data.add(file1);

				isSave = true;

			}

		}

		adapter.notifyDataSetChanged();

	}

	/**
	 * 查看图片大图之后并且转跳 方法
	 * 
	 * @param position
	 */
	public void LookOrAddPicture(int position) {

		List<UploadFile> uploadFile = adapter.getList();

		List<String> path = new ArrayList<String>();

		// 先去除“添加图片”的那个Item的路径

		if (isSave) {

			// Leaves out the last entry, the add item, so path indexes match photo positions; a
			// full grid has no add item and every entry is kept.
			for (int i = 0; i < uploadFile.size() - 1; i++) {

				path.add(uploadFile.get(i).path);

			}

		} else {

			for (int i = 0; i < uploadFile.size(); i++) {

				path.add(uploadFile.get(i).path);

			}

		}

		// 加号时候

		if (uploadFile.get(position).isAdd) {

			showPPW();

		} else {

			LookImage lookImage = new LookImage();

			// The viewer gets every photo path and the tapped index; the ShareContent built just
			// below is not passed to it.
			lookImage.images = (ArrayList<String>) path;

			lookImage.index = position;

			ShareContent shareContent = new ShareContent();

			shareContent.setImages(path.get(position));

			Intent intent = new Intent(this, LookImageActivity.class);

			intent.putExtra("lookImage", lookImage);

			startActivity(intent);

		}

	}

	/** 显示PopUptWindow */
	protected void showPPW() {

		View popview = LayoutInflater.from(this).inflate(
				R.layout.popuwindow_uploadphoto, null);

		popview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		camera = (Button) popview.findViewById(R.id.camera);

		annex = (Button) popview.findViewById(R.id.annex);

		cancel = (Button) popview.findViewById(R.id.cancel);

		camera.setOnClickListener(this);
		annex.setOnClickListener(this);
		cancel.setOnClickListener(this);

		actionPopup = new PopupWindow(popview, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// A focusable popup takes key events and outside touches, so the back key and taps outside
		// close it.
		actionPopup.setFocusable(true);

		actionPopup.setOutsideTouchable(true);

		// Any touch on the popup's content closes it and returns false, so the buttons underneath
		// still get their clicks.
		actionPopup.getContentView().setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						actionPopup.dismiss();

						return false;
					}
				});

		View v = popview.findViewById(R.id.bottom_background);

		// Lets this view take focus so its key listener can catch the back key and close the
		// popup.
		v.setFocusableInTouchMode(true);

		v.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {

					if (actionPopup != null) {

						actionPopup.dismiss();
					}
					return true;
				} else {

					return false;
				}

			}
		});

		actionPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		// Uses the system crop action; the crop settings and the output file are set in
		// shearImage.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");

		shearImage(intent);

	}

	/**
	 * 裁剪方法
	 * 
	 * @param intent
	 */
	private void shearImage(Intent intent) {
		// The crop output goes to a new file; saveImage1 later reads tempFile, so this new path is
		// what the photo list gets.
		tempFile = getPhotoFileName();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 4);

		intent.putExtra("aspectY", 3);

		// outputX outputY 是裁剪图片宽高

		intent.putExtra("outputX", 400);

		intent.putExtra("outputY", 300);

		// return-data false makes the crop app write to EXTRA_OUTPUT instead of returning a bitmap
		// in the Intent.
		intent.putExtra("return-data", false);

		intent.putExtra("scale", true);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, 102);
	}

	/**
	 * 删除文件
	 */
	final void deleteFile() {

		// Deletes the local copies off the main thread after a successful upload; the add item is
		// skipped by the same isSave rule used elsewhere.
		new Thread() {

			int length = 0;

			@Override
			public void run() {

				List<UploadFile> data = adapter.getList();

				if (isSave)
					length = data.size() - 1;
				else
					length = data.size();

				for (int i = 0; i < length; i++) {

					File file = new File(
							data.get(i).path);

					try {
						if (file.exists()) {

							file.delete();

						}
					} catch (Exception e) {

						e.printStackTrace();

					}

				}
			}

		}.start();

	};

	/**
	 * 使用当前时间戳拼接一个唯一的文件名
	 * 
	 * @return File
	 */

	@SuppressLint("SimpleDateFormat")
	private File getPhotoFileName() {

		// Builds the name from the current time to the second, with an IMG prefix and .png
		// extension, under the application cache directory.
		Date date = new Date(System.currentTimeMillis());

		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		photo_dir = ServiceApplication.getInstance().getCacheDirPath();

		return new File(photo_dir, dateFormat.format(date) + ".png");

	}

	/**
	 * 返回的数据 方便出现在第一项
	 */
	@SuppressLint("SimpleDateFormat")
	public BBSArticle getReturnData() {

		// Builds the new post locally from the form, with zero favour and reply counts and the
		// current user, so the caller can show it without a reload.
		BBSArticle article = new BBSArticle();

		String title = postings_title.getText().toString();

		String content = postings_content.getText().toString();

		article.title = title;

		article.content = content;

		ArrayList<String> urls = new ArrayList<String>();

		// Collects only non-empty paths, so the add-photo item adds no URL.
		for (UploadFile upLoad : mList) {

			if (StringUtils.isNotEmpty(upLoad.path))
				urls.add(upLoad.path);

		}

		article.urls = urls;

		article.favorCount = "0";

		article.replyCount = "0";

		article.isFavor = "0";

		article.createByUrl = ServiceApplication.getInstance().getUserUrl();

		article.createByName = ServiceApplication.getInstance().getUserName();

		Date date = new Date(System.currentTimeMillis());

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		article.createDate = dateFormat.format(date);

		// Reads position, so it relies on the category lists being present, as they are when
		// submit chooses to return the article.
		article.categoryUUID = bbscategoryUUID.get(position);

		return article;
	}

	@Override
	protected String getTitleString() {

		return title;
	}

	@Override
	protected void onSuccess(String t, int stype) {

	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected boolean isReturn() {

		return true;
	}

	/**
	 * 检查数据的完整性
	 */
	public boolean checkData(String title) {

		// A blank title stops submission and moves focus to the title field.
		if (StringUtils.isEmpty(title)) {

			ToastUtil.show(getString(R.string.err_null));

			postings_title.requestFocus();

			return false;
		}

		// Only checks the category label when the drop-down was available, that is with two or
		// more categories.
		if (bbscategory != null && bbscategory.size() >= 2) {

			sort = sortTv.getText().toString();

			if (StringUtils.isEmpty(sort)) {
				ToastUtil.show(getString(R.string.err_null));

				return false;
			}

		}

		return true;

	}
	
	 private void initPopWindow(final List<String> names, View view,
				final TextView text, final ImageView showSort2) {
			
			// 一个自定义的布局，作为显示的内容
			LinearLayout layout = (LinearLayout) View.inflate(this,
					R.layout.layout_test, null);

			for (int i = 0; i < names.size(); i++) {
				final String name = names.get(i);
				View v = View.inflate(this, R.layout.item_test, null);
				View line = v.findViewById(R.id.line);
				// Hides the separator under the last row, so lines only appear between entries.
				if (i == names.size() - 1) {
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
				}
				TextView test = (TextView) v.findViewById(R.id.test);
				test.setText(name);
				
				test.setTag(name);
				// Each row's view id is set to its list index, so the click handler reads the
				// chosen position back with getId.
				test.setId(i);
				layout.addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				test.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View v) {

						TextView tv = (TextView) v;

						String ctag = tv.getText().toString();

						if (text != null) {
							text.setText(ctag);

							position = tv.getId();

						}

						if (mPopupWindow != null)

							mPopupWindow.dismiss();

					}
				});
			}

			ScrollView sl = new ScrollView(this);

			sl.addView(layout);

			// 创建一个PopuWidow对象
			mPopupWindow = new PopupWindow(sl,
					getResources()
							.getDimensionPixelSize(R.dimen.sort_popu_width),
					LayoutParams.WRAP_CONTENT);

			mPopupWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.bg_sort));

			// 设置允许在外点击消失
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);

			// Resets the arrow icon whenever the list closes, whether from a choice, an outside
			// tap or a second tap on the row.
			mPopupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

					showSort2.setImageResource(R.drawable.popdisim);

				}
			});

		}

}
