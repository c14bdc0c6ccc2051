/*
 * Lets a member-center screen replace its avatar or background picture. A popup offers the gallery
 * (annex) or the camera, the system crop activity trims the result, and the cropped bitmap is
 * shown and uploaded to the server. The shared field flag is set when the avatar or background
 * view is clicked, and it decides which picture setImage, startPhotoZoom, upDataPhoto and
 * saveImage act on. tempFile carries the image between the camera, crop and upload steps and is
 * kept across recreation through the saved instance state. onActivityResult drives the chain: a
 * camera or gallery result leads to a crop, and the crop result leads to getImage.
 */
package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.MyInfoForCarActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.util.SelectImagePPW;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.Remind;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;
import cn.ixvito.common.notgarble.unr.util.ViewUtil;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.log.Logger;

public abstract class BaseMemberCenterActivity extends BaseTitleActivity {
	final static String TAG = BaseMemberCenterActivity.class.getSimpleName();

	// 请求码

	private final int CAMERA_CODE = 101, ZOOM_CODE = 102, ANNEX_CODE = 100;

	// 标识是谁的照片 =1代表个人头像 =2代表背景照片
	public int flag;

	private BImageView image;

	protected IphoneDialog iphoneDialog;

	/**
	 * Container behind the avatar; setImage gives it the model-one frame drawable or clears its
	 * background, depending on the center model.
	 */
	private View bg;

	private BImageView bgimage;

	private TextView name;

	// 临时文件
	private File tempFile;

	SelectImagePPW selectImagePPW;

	/**
	 * Crop output size in pixels for the avatar; the background crop uses a fixed 400x200 instead.
	 */
	private final int imageW = 100, imageH = 100;

	/**
	 * @Title: annex
	 * @Description: 附件图片
	 */
	final void annex() {
		// ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as a
		// stream, which onActivityResult does through the content resolver under ANNEX_CODE.
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, ANNEX_CODE);
	}

	/**
	 * @Title: camera
	 * @Description: 调用照相机
	 */
	final void camera() {
		try {

			// 指定拍照所得照片的路径
			tempFile = selectImagePPW.getPhotoFileName();
			// The camera app writes the full-size photo to tempFile through EXTRA_OUTPUT, so
			// tempFile must still hold that file when CAMERA_CODE returns; onSaveInstanceState
			// keeps it for that reason.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

			startActivityForResult(intent, CAMERA_CODE);
		} catch (Exception e) {
			// Any failure here, such as the photo file not being created, only shows a toast, and
			// no camera is started.
			showToast(R.string.memory_photo_error);
			e.printStackTrace();

		}
	}

	/**
	 * @Title: getImage
	 * @Description: 获取图片
	 * @param data
	 */
	private void getImage(Intent data) {
		// The cropped bitmap arrives in the "data" extra because startPhotoZoom sets return-data;
		// a null intent, extras or bitmap leaves both views and the server untouched.
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// 这个需要在上传到服务器
				if (photo != null) {
					// The upload runs before the view is updated, and upDataPhoto also rewrites
					// tempFile with this bitmap.
					upDataPhoto(photo);
					setImage(photo);
				}
			}
		}
	}

	/**
	 * Posts an empty parameter set to the remark query URL; onCreate starts it, and subclasses
	 * receive the parsed result.
	 */
	private void requestRedmarkInfo() {
		String url = ServiceApplication.getInstance().host
				+ this.getString(R.string.poms_user_remark_query);

		Logger.d(TAG, url);
		AjaxParams params = new AjaxParams();
		// The loading dialog opens in onStart and is closed in onSuccess or onFailure. A parse error is only
		// logged, and requestRedmarkInfoSuccess is then not called.
		finalHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				iphoneDialog.cancel();
				Logger.e(TAG, "onFailure=" + strMsg);
				showToast(R.string.net_shi_bai);
			}

			@Override
			public void onStart() {
				iphoneDialog.setMessage(getString(R.string.loading_str));
				iphoneDialog.show();
			}

			@Override
			public void onSuccess(String v) {
				iphoneDialog.cancel();
				try {
					Logger.d(TAG, "json=" + v);
					Remind bean = GsonUtils.getBean(v, Remind.class);
					requestRedmarkInfoSuccess(bean);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	protected abstract void requestRedmarkInfoSuccess(Remind bean);

	/**
	 * Records tempFile's local path as the avatar (flag 1) or the background (flag 2); any other
	 * flag records nothing. The upload success callback calls it, so the path is stored only after
	 * the server accepts the picture.
	 */
	final void saveImage() {
		switch (flag) {
		case 1:
			ServiceApplication.getInstance().setUserImage(
					tempFile.getAbsolutePath());
			break;
		case 2:
			ServiceApplication.getInstance().setUserBg(
					tempFile.getAbsolutePath());
			break;
		}
	}

	/**
	 * Example for flag 1 in center model 1: the bitmap gets rounded corners and the frame
	 * background is set, while other models clear the frame. A null bitmap falls back to the
	 * model's default avatar, but for flag 2 the bitmap is set as it is, even when null.
	 */
	private void setImage(Bitmap bitmap) {
		switch (flag) {
		case 1:

			if (ServiceApplication.getInstance().getCenterModel() == 1) {
				if (bitmap != null)
					bitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
				bg.setBackgroundResource(R.drawable.model_one_bg);
			} else {
				bg.setBackgroundResource(0);
			}

			if (bitmap != null)
				image.setImageBitmap(bitmap);
			else {
				if (ServiceApplication.getInstance().getCenterModel() == 1)
					image.setImageResource(R.drawable.default_boy);
				else
					image.setImageResource(R.drawable.default_boy_two);
			}

			break;
		case 2:
			bgimage.setImageBitmap(bitmap);

			break;

		}
	}

	/**
	 * @Title: startPhotoZoom
	 * @Description: 剪切图片
	 * @param file
	 */
	private void startPhotoZoom(File file) {
		// Input and output both point at tempFile, so the cropped image overwrites the source
		// file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(tempFile), "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("crop", "true");

		// The avatar is cropped square at imageW x imageH (100x100); the background is cropped at
		// a 2:1 ratio to 400x200.
		switch (flag) {
		case 1:
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX", imageW);
			intent.putExtra("outputY", imageH);
			break;
		case 2:
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 200);
			break;

		}

		// return-data makes the crop result carry the bitmap in the "data" extra that getImage
		// reads.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, ZOOM_CODE);
	}

	private void upDataPhoto(Bitmap photo) {
		int requestCode = 0;
		switch (flag) {
		case 1:
			requestCode = R.string.up_header_image;
			break;
		case 2:
			requestCode = R.string.up_bg_image;
			break;
		}
		AjaxParams params = new AjaxParams();

		// Writes the cropped bitmap into tempFile, so the upload sends the cropped picture and
		// saveImage later stores the path of that same file.
		processFile(tempFile, photo);
		try {
			// The file is sent under its own absolute path as the parameter name; put throws
			// FileNotFoundException when the file is missing, and that shows a toast instead of
			// posting.
			params.put(tempFile.getAbsolutePath(), tempFile);
			String url = host
					.concat(BaseMemberCenterActivity.this.getString(requestCode));

			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					showToast(R.string.upload_image_fail);
				}

				@Override
				public void onSuccess(String json) {
					Logger.d(TAG, "json=" + json);
					try {
						HttpJsonResult bean = GsonUtils.getBean(json,
								HttpJsonResult.class);

						// The local path is saved only when the server reports success, but the
						// server's msg is shown as a toast either way.
						if (bean.isSuccess()) {

							saveImage();

						}
						showToast(bean.msg);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onStart() {
				}
			});

		} catch (FileNotFoundException e) {
			showToast(R.string.no_file_to_upload);
			e.printStackTrace();
		}
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.tab_member_center);
	}

	/**
	 * Connects the popup's two choices to the gallery and camera flows.
	 */
	class MySelectImagePPWLintener implements SelectImagePPW.OnSelectImageLintener {

		@Override
		public void selectAnnex() {
			annex();

		}

		@Override
		public void selectCamera() {
			camera();

		}
	}

	protected void initTopView() {
		selectImagePPW = new SelectImagePPW(this,
				new MySelectImagePPWLintener());

		bg = findViewById(R.id.bg);
		// 头像
		image = (BImageView) findViewById(R.id.image);

		// 背景
		bgimage = (BImageView) findViewById(R.id.bg_image);

		String favicon = ServiceApplication.getInstance().getUserUrl();
		String iconPath = ServiceApplication.getInstance().getUserPath();
		// The avatar source is chosen in order: remote URL first, then a saved local file, then
		// the model's default drawable. The local branch sets flag to 1 so that setImage targets
		// the avatar.
		if (StringUtils.isNotEmpty(favicon)) {
			if (ServiceApplication.getInstance().getCenterModel() == 2)
				bg.setBackgroundResource(0);
			image.setPhoto(favicon);
		} else if (StringUtils.isNotEmpty(iconPath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
			flag = 1;
			setImage(bitmap);
		} else {
			bg.setBackgroundResource(0);
			if (ServiceApplication.getInstance().getCenterModel() == 1)
				image.setImageResource(R.drawable.default_boy);
			else
				image.setImageResource(R.drawable.default_boy_two);
		}

		String imageUrl = ServiceApplication.getInstance().getUserBgUrl();
		String imagePath = ServiceApplication.getInstance().getUserBgPath();

		// 背景图片
		if (StringUtils.isNotEmpty(imageUrl)) {
			bgimage.setURL(imageUrl);
		} else if (StringUtils.isNotEmpty(imagePath)) {
			// With neither a URL nor a local path, the background view keeps whatever its layout
			// gives it.
			flag = 2;
			setImage(BitmapFactory.decodeFile(imagePath));
		}

		// 个人头像
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectImagePPW.initPopuWindow(v);
				// flag is set when the view is tapped, before the user picks a source, so every
				// later step in the chain knows which picture it is for.
				flag = 1;
			}
		});

		// 背景头像
		bgimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectImagePPW.initPopuWindow(v);
				flag = 2;

			}
		});

		name = (TextView) findViewById(R.id.name);
		// 修改个人信息
		findViewById(R.id.bianji).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPersonalInfoActivity();

			}
		});

	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	protected void startPersonalInfoActivity() {
		startActivity(new Intent(this, MyInfoForCarActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 is Activity.RESULT_CANCELED; nothing is done, and tempFile keeps its
		// current value.
		if (resultCode == 0) {
			// 用户没有完成请求之前，就离开了当前页面
		} else if (requestCode == CAMERA_CODE) {
			// 对图片处理
			redressImageView(tempFile);
			startPhotoZoom(tempFile);
		} else if (requestCode == ZOOM_CODE) {
			getImage(data);
		} else if (requestCode == ANNEX_CODE) {
			try {
				// The gallery image is decoded with 1024 * 1024 (1048576) passed as the size
				// argument, written to a fresh tempFile, and then cropped the same way as a camera
				// shot.
				Uri originalUri = data.getData();
				Bitmap bit = ImageUtil.decodeSampleSizeBitmap(
						getContentResolver().openInputStream(originalUri),
						1024 * 1024);
				tempFile = selectImagePPW.getPhotoFileName();
				ViewUtil.processFile(tempFile, bit);
				startPhotoZoom(tempFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finalHttp and the dialog are created here, before requestRedmarkInfo, because its
		// callbacks use both.
		finalHttp = new FinalHttp();
		iphoneDialog = new IphoneDialog(this);
		iphoneDialog.setMessage(getString(R.string.loading_str));

		requestRedmarkInfo();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the file that a pending camera or crop result refers to.
		tempFile = (File) savedInstanceState.getSerializable("file");
	}

	@Override
	protected void onResume() {
		super.onResume();
		name.setText(ServiceApplication.getInstance().getUserName());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that a camera or crop result arriving after the activity is recreated still
		// finds its file.
		outState.putSerializable("file", tempFile);
		super.onSaveInstanceState(outState);
	}

	protected void processFile(File file, Bitmap dstBitmap) {
		ViewUtil.processFile(file, dstBitmap);
	}

	protected void redressImageView(File file) {
		ViewUtil.redressImageView(file);
	}
}
