package cn.ixvito.common.notgarble.r.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.util.ImageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * ImageView that loads its picture from a web address (through universal-image-loader) or a local
 * file path. An empty address puts back the picture the layout gave it.
 */
public class BImageView extends ImageView {

	/** The picture the view had when it was inflated, shown when no address is given. */
	private final Drawable mDefault;

	public BImageView(Context context) {
		super(context);
		// The super constructor has already applied the layout's attributes, so this is the
		// picture set in the layout.
		mDefault = getDrawable();
	}

	public BImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDefault = getDrawable();
	}

	public BImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDefault = getDrawable();
	}

	/** Shows a user photo: a web address, or a path of a local file. */
	public void setPhoto(String pathOrUrl) {
		load(pathOrUrl);
	}

	/** Shows the picture at this address as it is. */
	public void setURL(String url) {
		load(url);
	}

	/** Shows the small version of the picture at this address. */
	public void setURL_S(String url) {
		// An empty address is passed on unchanged, so load shows mDefault and processUrl only sees
		// real addresses.
		load(TextUtils.isEmpty(url) ? url : ImageUtil.processUrl(url, ImageUtil.ImageModel.SMALL));
	}

	/** Shows the middle-sized version of the picture at this address. */
	public void setURL_M(String url) {
		load(TextUtils.isEmpty(url) ? url : ImageUtil.processUrl(url, ImageUtil.ImageModel.CENTER));
	}

	/** Shows the large version of the picture at this address. */
	public void setURL_L(String url) {
		load(TextUtils.isEmpty(url) ? url : ImageUtil.processUrl(url, ImageUtil.ImageModel.BIG));
	}

	private void load(String pathOrUrl) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			// Cancelling first keeps an earlier, slower load from landing on top of this one, as
			// in a reused list row.
			loader.cancelDisplayTask(this);
		}
		if (TextUtils.isEmpty(pathOrUrl)) {
			setImageDrawable(mDefault);
			return;
		}
		String value = pathOrUrl.trim();
		File file = new File(value.startsWith("file://") ? value.substring("file://".length()) : value);
		// A local file comes first: "/a.jpg" is read from disk when that file exists, and only
		// otherwise treated as a server path.
		if (!value.startsWith("http://") && !value.startsWith("https://") && file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A file that does not decode shows the default picture.
			if (bitmap != null) {
				setImageBitmap(bitmap);
			} else {
				setImageDrawable(mDefault);
			}
			return;
		}
		String url = value;
		if (url.startsWith("/")) {
			// An address relative to the server.
			ServiceApplication app = ServiceApplication.getInstance();
			if (app != null && !TextUtils.isEmpty(app.host)) {
				url = app.host + url;
			}
		}
		if ((url.startsWith("http://") || url.startsWith("https://")) && loader.isInited()) {
			// The default shows while the picture downloads.
			setImageDrawable(mDefault);
			// cached, as FinalBitmap does, so that saving finds the picture shown
			loader.displayImage(url, this, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
		} else {
			setImageDrawable(mDefault);
		}
	}
}
