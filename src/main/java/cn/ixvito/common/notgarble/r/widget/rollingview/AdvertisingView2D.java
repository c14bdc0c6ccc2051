package cn.ixvito.common.notgarble.r.widget.rollingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixvito.common.notgarble.r.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: a pager of pictures loaded from urls, with a row of dots marking the page
 * shown. After startScroll() it moves on to the next picture every few seconds, going round.
 */
public class AdvertisingView2D extends FrameLayout {

	/**
	 * Told about the pictures. Each form its callers use is here; a caller overrides the ones it
	 * needs. The set-image forms are called when a page is made (after the page's url has been
	 * given to the image loader), the click forms when a page is tapped.
	 */
	public interface ImageListener {
		/** Tap, with the tapped picture. */
		default ImageView onClick(ImageView imageView) {
			return imageView;
		}

		/** Page made: the page (its picture has the id img_view) may be given its image here. */
		default void setImageForPosition(int position, View imageView) {
		}

		/** Page made: the picture and its url. */
		default void setImageUrlAndView(String imageUrl, ImageView imageView) {
		}

		/** Page made: the page and its position. */
		default void onShow(AdvertisingView view, int id) {
		}

		/** Tap, with the page position. */
		default void onItemClick(int position) {
		}

		/** Tap, with the page position and the page. */
		default void onItemClick(int position, View view) {
		}

		/** Tap, with the page position and the page. */
		default void onImageClick(int position, View imageView) {
		}

		/** Tap, with the page and its position. */
		default void onClick(AdvertisingView view, int id) {
		}
	}

	private static final long SCROLL_DELAY = 4000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<String> urls = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int dotNormalId;
	private int dotFocusedId;
	private ImageListener imageListener;
	private boolean scrolling;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (scrolling && urls.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
			}
			if (scrolling) {
				handler.postDelayed(this, SCROLL_DELAY);
			}
		}
	};

	public AdvertisingView2D(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		int padding = dp(6);
		dots.setPadding(padding, padding, padding, padding);
		addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setDotLocation(1);
	}

	/** Shows these pictures, from the first. */
	public void setImageUrls(List<String> imageUrls) {
		urls.clear();
		if (imageUrls != null) {
			urls.addAll(imageUrls);
		}
		pager.getAdapter().notifyDataSetChanged();
		pager.setCurrentItem(0, false);
		buildDots();
	}

	/** The drawables of a dot: normalId for the other pages, focusedId for the page shown. */
	public void setDotId(int normalId, int focusedId) {
		dotNormalId = normalId;
		dotFocusedId = focusedId;
		buildDots();
	}

	/** Where the dots sit along the bottom edge: 0 left, 1 centre, 2 right. */
	public void setDotLocation(int location) {
		int gravity;
		if (location == 0) {
			gravity = Gravity.LEFT;
		} else if (location == 2) {
			gravity = Gravity.RIGHT;
		} else {
			gravity = Gravity.CENTER_HORIZONTAL;
		}
		dots.setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	/** Background colour of the row of dots (0: none). */
	public void setDotBg(int color) {
		dots.setBackgroundColor(color);
	}

	/** Moves on to the next picture every few seconds until the view leaves the window. */
	public void startScroll() {
		handler.removeCallbacks(next);
		scrolling = true;
		handler.postDelayed(next, SCROLL_DELAY);
	}

	public void setImageListener(ImageListener listener) {
		imageListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		scrolling = false;
		handler.removeCallbacks(next);
	}

	private void buildDots() {
		dots.removeAllViews();
		if (urls.size() < 2) {
			return;
		}
		int margin = dp(3);
		for (int i = 0; i < urls.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			dots.addView(dot, params);
		}
		showDot(pager.getCurrentItem());
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			int id = i == position ? dotFocusedId : dotNormalId;
			ImageView dot = (ImageView) dots.getChildAt(i);
			if (id != 0) {
				dot.setImageResource(id);
			} else {
				dot.setImageDrawable(null);
			}
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final AdvertisingView imageView = new AdvertisingView(getContext());
			imageView.setId(R.id.img_view);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imageListener != null) {
						imageListener.onClick(imageView);
					}
					pageClicked(position, imageView);
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(urls.get(position), imageView);
			pageMade(position, imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	// ------------------------------------------------------------- more forms of the callers

	/** Where the row of dots sits: along the top or the bottom edge. */
	public enum DotLocation {
		TOP, BOTTOM
	}

	/** Tap on a picture, with the picture and its position. */
	public interface OnImageOnTouchListener {
		void onTouch(View view, int position);
	}

	/** Tap on a picture, with the picture. */
	public interface OnCycleItemClickListener {
		void onItemClick(View view);
	}

	/** Tap on a picture, with its position. */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/** One page of the carousel: a picture that can load a url with a stand-in drawable. */
	public static class AdvertisingView extends ImageView {
		public AdvertisingView(Context context) {
			super(context);
		}

		/** Loads url into the page, showing defaultResId while it loads or when it fails. */
		public void setImageUrl(String url, int defaultResId) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
					.showImageOnFail(defaultResId).showImageForEmptyUri(defaultResId).build();
			ImageLoader.getInstance().displayImage(url, this, options);
		}
	}

	private OnImageOnTouchListener touchListener;
	private OnCycleItemClickListener cycleListener;
	private OnItemClickListener itemClickListener;

	public void setImageListener(OnImageOnTouchListener listener) {
		touchListener = listener;
	}

	public void setImageListener(OnCycleItemClickListener listener) {
		cycleListener = listener;
	}

	public void setImageListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/** Puts the row of dots along the top or the bottom edge. */
	public void setDotLayoutParams(DotLocation location) {
		int vertical = location == DotLocation.TOP ? Gravity.TOP : Gravity.BOTTOM;
		dots.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, vertical));
	}

	/** The urls of the pictures shown, in page order. */
	public List<String> getImageUrls() {
		return new ArrayList<String>(urls);
	}

	private void pageMade(int position, AdvertisingView page) {
		if (imageListener != null) {
			imageListener.setImageForPosition(position, page);
			imageListener.setImageUrlAndView(urls.get(position), page);
			imageListener.onShow(page, position);
		}
	}

	private void pageClicked(int position, AdvertisingView page) {
		if (imageListener != null) {
			imageListener.onItemClick(position);
			imageListener.onItemClick(position, page);
			imageListener.onImageClick(position, page);
			imageListener.onClick(page, position);
		}
		if (touchListener != null) {
			touchListener.onTouch(page, position);
		}
		if (cycleListener != null) {
			cycleListener.onItemClick(page);
		}
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position);
		}
	}
}
