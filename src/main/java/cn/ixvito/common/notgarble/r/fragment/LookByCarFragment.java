/*
 * Shows one car picture with tappable points on it and keeps their images in a file cache.
 * initView reads the point, index and uuid arguments, builds a loading dialog and records the
 * container size before each draw. setData then downloads the large picture and each point's
 * medium image into cache files. When the large picture arrives, setcarPictureData decodes it and
 * places HotspotMarkers. showDetail later reads a point's cached image under the same file name
 * and opens it in a popup, which lives in a static field shared by all instances.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.util.FileUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil.ImageModel;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.CircularImage;
import cn.ixvito.common.notgarble.r.widget.MyPopupWindow;
import cn.ixvito.common.notgarble.unr.bean.PicPoint;
import cn.ixvito.common.notgarble.unr.bean.Point;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import com.tencent.mm.algorithm.MD5;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

@SuppressLint("ValidFragment")
public class LookByCarFragment extends BaseHttpFragment implements
		OnClickListener {

	BImageView carPicture;
	private CircularImage detail_photo;
	RelativeLayout carPictureLl1;
	/**
	 * Static, so all instances share it and each showDetail call replaces it. getPopupWindow hands
	 * it out.
	 */
	public static MyPopupWindow myPopupWindow;
	Context context;
	private int index;
	private String uuid;
	private boolean isFirst;
	/**
	 * The screen width from ServiceApplication. Decoding uses it as both the width and height
	 * bound.
	 */
	private int defaultWidth;
	boolean isNext = true;
	/**
	 * Refreshed from carPictureLl1 before each draw.
	 */
	int width, height;
	IphoneDialog iphoneDialog;

	/**
	 * Read from the "point" argument in initView. showDetail indexes its point list.
	 */
	Point poin;

	/** The system re-creates a saved page with this constructor; initView reads index and uuid back. */
	public LookByCarFragment() {
	}

	/**
	 * index and uuid are part of every cache file name this fragment writes and reads. They come
	 * again in the arguments, which outlive a re-creation.
	 */
	@SuppressLint("ValidFragment")
	public LookByCarFragment(Context context, int index, String uuid,
			boolean isFirst) {
		// context and isFirst are set only here. After the system re-creates the page through the
		// no-argument constructor, they stay null and false.
		super();
		this.context = context;
		this.index = index;
		this.uuid = uuid;
		this.isFirst = isFirst;
	}

	// 初始化大图数据
	private void setData(Point poin) {
		// A null point skips all downloads and only shows the tip.
		if (poin != null) {
			// 缓存车辆大图
			String submitUrl = MD5.getMD5(poin.url);
			// Large picture file name: uuid, then index, then the MD5 of the raw URL. For example,
			// uuid "u" and index 2 give "u2" followed by the hash.
			String path = ServiceApplication.getInstance().getCacheDirPath()
					+ "/" + uuid + index + submitUrl;
			File temp = new File(path);
			// The dialog must already exist, which initView ensures. Both callbacks cancel it.
			iphoneDialog.show();
			// The URL is rewritten to its BIG form for the download, but the file name hashes the
			// original URL.
			String tempUrl = ImageUtil.processUrl(poin.url, ImageModel.BIG);
			finalHttp.download(tempUrl, path, new AjaxCallBack<File>() {
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					iphoneDialog.cancel();
					Toast.makeText(getActivity(), getString(R.string.show_tip),
							Toast.LENGTH_LONG).show();
				}

				public void onSuccess(File t) {
					iphoneDialog.cancel();
					setcarPictureData(t);
					Log.e("path", t.getAbsolutePath());

				}
			});

			// 缓存标点分享用小图
			ArrayList<PicPoint> point = poin.point;
			if (point != null && point.size() > 0) {
				for (int i = 0; i < point.size(); i++) {
					PicPoint picPoint = point.get(i);
					String maxSubmitUrl = MD5.getMD5(picPoint.url);
					// Point image name puts the hash before index and point number. Index 2 and
					// point 3 end in "23", the same name showDetail builds.
					String maxPath = ServiceApplication.getInstance()
							.getCacheDirPath()
							+ "/"
							+ uuid
							+ maxSubmitUrl
							+ index + i;
					File maxTemp = new File(maxPath);
					String tempUrl1 = ImageUtil.processUrl(picPoint.url,
							ImageModel.CENTER);
					finalHttp.download(tempUrl1, maxPath,
							new AjaxCallBack<File>() {
								// A point download failure only shows a toast; the dialog belongs
								// to the large picture.
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									Toast.makeText(getActivity(),
											getString(R.string.show_tip),
											Toast.LENGTH_LONG).show();
								}

								// Nothing to do: the file only has to exist for showDetail.
								public void onSuccess(File t) {

								}
							});
				}
			}
		} else {
			showTip();
		}

	}

	/**
	 * The view id doubles as the point number, so it must be a valid index into poin.point.
	 */
	final void showDetail(View view, View anchor, String detail) {
		int id = view.getId();
		View v = View.inflate(getActivity(), R.layout.look_by_car_detail, null);
		detail_photo = (CircularImage) v.findViewById(R.id.detail_photo);
		ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
		detail_photo.setOnClickListener(this);
		TextView tv_detail = (TextView) v.findViewById(R.id.tv_detail);
		if (StringUtils.isNotEmpty(detail)) {
			tv_detail.setText(detail);
		} else {
			tv_detail.setText("");
		}
		String url = poin.point.get(id).url;
		Logger.d("zhangsan", "url-----" + url);
		String maxSubmitUrl = MD5.getMD5(url);
		File fileMax = new File(ServiceApplication.getInstance()
				.getCacheDirPath()
				+ "/" + uuid + maxSubmitUrl + index + id);
		Logger.d("zhangsan", "file  -----"
				+ ServiceApplication.getInstance().getCacheDirPath() + "/"
				+ uuid + maxSubmitUrl + index + id);
		// The popup opens only once that point's image is in the cache; before that, a tap does
		// nothing.
		if (fileMax.exists()) {
			byte[] data = FileUtil.getFromFile(fileMax);
			// If the file cannot be read, the popup still opens, just without the picture.
			if (data != null) {
				Bitmap bitmap = FileUtil.decodeSampledBitmapFromByteArray(data,
						0, data.length, defaultWidth, defaultWidth);
				detail_photo.setImageBitmap(bitmap);
			}
			myPopupWindow = new MyPopupWindow(v, getActivity(), anchor, true);
			myPopupWindow.show();
		}

	}

	@Override
	protected int getCreateView() {
		return R.layout.look_by_car_detail1;
	}

	public MyPopupWindow getPopupWindow() {
		return myPopupWindow;
	}

	@Override
	protected void initView(View rootView) {
		defaultWidth = ServiceApplication.getInstance().width;
		iphoneDialog = new IphoneDialog(getActivity());
		iphoneDialog.setMessage(getString(R.string.dialog_tip));
		iphoneDialog.setCancelable(true);
		isNext = true;
		carPicture = (BImageView) rootView.findViewById(R.id.car_picture);
		carPictureLl1 = (RelativeLayout) rootView
				.findViewById(R.id.car_picture_ll1);
		// Returning true lets each draw go ahead. The listener is never removed, so it runs before
		// every draw.
		ViewTreeObserver vto = carPicture.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {

			public boolean onPreDraw() {
				height = carPictureLl1.getHeight();
				width = carPictureLl1.getWidth();
				Logger.d("zhangsan", "your height: " + height);
				Logger.d("zhangsan", "your width: " + width);
				return true;
			}
		});

		// These arguments replace whatever the constructor set, so index and uuid stay right after
		// re-creation.
		poin = (Point) getArguments().getSerializable("point");
		index = getArguments().getInt("index");
		uuid = getArguments().getString("uuid");
		// Comes last because setData shows the dialog built above.
		setData(poin);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			// The popup is null until showDetail has opened one.
			if (myPopupWindow != null && myPopupWindow.getIsShowing()) {
				myPopupWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * This fragment never posts through the base class. All images come from finalHttp.download in
	 * setData, so these hooks are empty.
	 */
	@Override
	protected void onSuccess(String t, int strMsg) {

	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void request() {

	}

	protected void setcarPictureData(File file) {
		byte[] data = FileUtil.getFromFile(file);
		if (data != null) {
			Bitmap bitmap = FileUtil.decodeSampledBitmapFromByteArray(data, 0,
					data.length, defaultWidth, defaultWidth);
			// The bitmap is set before the markers are placed.
			carPicture.setImageBitmap(bitmap);
			new HotspotMarkers(this).place();
		}

	}

	protected void startAnimation(final ImageView dog_img) {
		// The dog drawable must be an AnimationDrawable for the cast below.
		dog_img.setImageResource(R.drawable.dog);
		AnimationDrawable animDrawable = (AnimationDrawable) dog_img
				.getDrawable();
		animDrawable.start();

	}

}
