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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: a pager of pictures loaded from urls, with a row of dots marking the page
 * shown. After startScroll() it moves on to the next picture every few seconds, going round.
 */
public class AdvertisingView2D extends FrameLayout {

	/** Called when a picture is tapped, with the tapped picture. */
	public interface ImageListener {
		/**
		 * The position comes from the tag loadImage puts on each page, or 0 without one, and both
		 * position forms are told. Overriding this, as the View.OnClickListener form does, skips
		 * them.
		 */
		default ImageView onClick(ImageView imageView) { int p = positionOf(imageView); onClick(p); onItemClick(p); return imageView; }

		/** Tap on the picture at position (two names for it). */
		default void onClick(int position) {
		}

		default void onItemClick(int position) {
		}

		/** Loads the picture at position (default: the url by the loader), then setImageView. */
		default void setImageUrl(int position, String url, String item, ImageLoader loader, ImageView imageView) {
			loader.displayImage(url, imageView);
			setImageView(position, imageView);
		}

		/** Sets the picture at position itself (default: nothing more). */
		default void setImageView(int position, ImageView imageView) {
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

	/**
	 * Milliseconds between two automatic page turns.
	 */
	private static final long SCROLL_DELAY = 4000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<String> urls = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int dotNormalId;
	private int dotFocusedId;
	private ImageListener imageListener;
	private boolean scrolling;

	/**
	 * Posts itself again while scrolling is on, so one post keeps the cycle going. With fewer than
	 * two pictures it only waits.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (scrolling && urls.size() > 1) {
				// The modulo goes round: with 3 pictures, page 2 is followed by page 0.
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
		// Keeps the focused dot on the page shown, whether a swipe or the timer turned it.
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
		// The dots start centred.
		setDotLocation(1);
	}

	/** Shows these pictures, from the first. */
	public void setImageUrls(List<String> imageUrls) {
		urls.clear();
		if (imageUrls != null) {
			urls.addAll(imageUrls);
		}
		// Because getItemPosition answers POSITION_NONE, every page is made again with the new
		// urls.
		pager.getAdapter().notifyDataSetChanged();
		pager.setCurrentItem(0, false);
		// Runs after the page is reset to 0, so the first dot is the focused one.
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
		// Removing first stops repeated calls from running two chains, which would turn pages
		// twice as often.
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
		// Scrolling stays off when the view comes back; startScroll must be called again.
		scrolling = false;
		handler.removeCallbacks(next);
	}

	private void buildDots() {
		dots.removeAllViews();
		// With fewer than two pictures no dots are shown.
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
		// The focused dot can only be marked once the dots exist.
		showDot(pager.getCurrentItem());
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			int id = i == position ? dotFocusedId : dotNormalId;
			ImageView dot = (ImageView) dots.getChildAt(i);
			// A drawable id of 0 leaves the dot without a picture.
			if (id != 0) {
				dot.setImageResource(id);
			} else {
				dot.setImageDrawable(null);
			}
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 6 dp at density 1.5 gives 9.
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
			// With an ImageDisplayLister the page must be a ScaleImageView, because loadImage
			// casts it to one.
			final ImageView imageView = displayLister != null
					? new cn.ixvito.common.notgarble.r.actvity.ScaleImageView(getContext()) : new AdvertisingView(getContext());
			// Callers of setImageForPosition find the picture in the page by this id.
			imageView.setId(cn.ixvito.common.notgarble.r.R.id.img_view);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imageListener != null) {
						// The ImageListener hears of the tap first, then the other forms through
						// pageClicked.
						imageListener.onClick(imageView);
					}
					pageClicked(position, imageView);
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			loadImage(position, imageView);
			pageMade(position, imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes notifyDataSetChanged drop and remake every page, so new urls and loader
			// listeners take effect.
			return POSITION_NONE;
		}
	}

	// ---- the other listener forms callers hand in -------------------------------------------

	/** Where the row of dots sits: over the top or the bottom edge of the pictures. */
	public enum DotLocation {
		TOP, BOTTOM
	}

	/** Loads each picture itself (instead of the default loader). */
	public interface ImageLoaderListener {
		void onImageLoaded(ImageView showImageView, String imageUrl);
	}

	/** Told of a tap with the picture's position and view; loads each picture itself. */
	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);

		void displayImage(String imageUrl, ImageView imageView);
	}

	/** Told of a tap with the picture's view and position. */
	public interface ViewImageListener {
		void onViewClick(View v, int pos);
	}

	/** Told of a tap with the picture's position. */
	public interface AdvertisingLayoutOnClick {
		void onImageClick(int position);
	}

	private ImageLoaderListener loaderListener;
	private ImageCycleViewListener cycleListener;

	/** Forms of ImageListener: tap with position (onClick / onItemClick), loading a picture. */
	static int positionOf(ImageView imageView) {
		// The position is stored in the page's tag. A page without an Integer tag counts as 0.
		Object tag = imageView.getTag();
		return tag instanceof Integer ? (Integer) tag : 0;
	}

	public void setImageListener(ImageLoaderListener listener) {
		loaderListener = listener;
		refreshPictures();
	}

	public void setImageListener(final ImageCycleViewListener listener) {
		cycleListener = listener;
		// Each of these setters replaces imageListener, so only the last form set is told of taps.
		imageListener = new ImageListener() {
			@Override
			public void onItemClick(int position) {
				// The tag is the boxed position, so findViewWithTag finds the page. It is null
				// when that page is not in the pager.
				listener.onImageClick(position, pager.findViewWithTag(position));
			}
		};
		refreshPictures();
	}

	public void setImageListener(final ViewImageListener listener) {
		imageListener = new ImageListener() {
			@Override
			public void onItemClick(int position) {
				listener.onViewClick(pager.findViewWithTag(position), position);
			}
		};
	}

	public void setImageListener(final AdvertisingLayoutOnClick listener) {
		imageListener = new ImageListener() {
			@Override
			public void onItemClick(int position) {
				listener.onImageClick(position);
			}
		};
	}

	/**
	 * Overrides onClick(ImageView) itself, so onClick(int) and onItemClick(int) are not called.
	 */
	public void setImageListener(final View.OnClickListener listener) {
		imageListener = new ImageListener() {
			@Override
			public ImageView onClick(ImageView imageView) {
				listener.onClick(imageView);
				return imageView;
			}
		};
	}

	/** Puts the row of dots over the top or the bottom edge. */
	public void setDotLayoutParams(DotLocation location) {
		// The dots were added with FrameLayout params in the constructor; only their vertical
		// gravity changes here.
		LayoutParams params = (LayoutParams) dots.getLayoutParams();
		params.gravity = location == DotLocation.TOP ? Gravity.TOP : Gravity.BOTTOM;
		dots.setLayoutParams(params);
	}

	/** The picture at position: by the loader a listener gives, else the default loader. */
	private void loadImage(int position, ImageView imageView) {
		// Set before loading, because positionOf and findViewWithTag read it.
		imageView.setTag(position);
		String url = urls.get(position);
		// Only the first listener present loads the picture. The order is: lister, loader
		// listener, cycle listener, ImageListener, then the default loader.
		if (displayLister != null) {
			displayLister.displayImage(url, (cn.ixvito.common.notgarble.r.actvity.ScaleImageView) imageView);
		} else if (loaderListener != null) {
			loaderListener.onImageLoaded(imageView, url);
		} else if (cycleListener != null) {
			cycleListener.displayImage(url, imageView);
		} else if (imageListener != null) {
			// The url is passed as both url and item.
			imageListener.setImageUrl(position, url, url, ImageLoader.getInstance(), imageView);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}

	/** Loads the pictures again, as a new loader listener says. */
	private void refreshPictures() {
		if (pager.getAdapter() != null) {
			pager.getAdapter().notifyDataSetChanged();
		}
	}

	private cn.ixvito.common.notgarble.r.actvity.ImageDisplayLister displayLister;

	/** The screen loads each picture itself, into a ScaleImageView, through lister. */
	public void setImageListener(cn.ixvito.common.notgarble.r.actvity.ImageDisplayLister lister) {
		displayLister = lister;
		refreshPictures();
	}

	/** Built in code, e.g. as a list's header. */
	public AdvertisingView2D(Context context) {
		this(context, null);
	}

	/** Shows no caption under the pictures (this view has none to hide). */
	public void hideTextView() {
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
			// The same drawable stands for loading, failure and an empty url.
			com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
					.showImageOnLoading(defaultResId).showImageOnFail(defaultResId).showImageForEmptyUri(defaultResId).build();
			ImageLoader.getInstance().displayImage(url, this, options);
		}
	}

	private OnImageOnTouchListener touchListener;
	private OnCycleItemClickListener cycleItemListener;
	private OnItemClickListener itemClickListener;

	public void setImageListener(OnImageOnTouchListener listener) {
		touchListener = listener;
	}

	public void setImageListener(OnCycleItemClickListener listener) {
		cycleItemListener = listener;
	}

	public void setImageListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/** The urls of the pictures shown, in page order. */
	public List<String> getImageUrls() {
		// A copy: changing it does not change the pages.
		return new ArrayList<String>(urls);
	}

	private void pageMade(int position, ImageView page) {
		if (imageListener != null) {
			imageListener.setImageForPosition(position, page);
			imageListener.setImageUrlAndView(urls.get(position), page);
			// onShow is called only for pages that are AdvertisingViews.
			if (page instanceof AdvertisingView) {
				imageListener.onShow((AdvertisingView) page, position);
			}
		}
	}

	/** A tap on a page, told to the other listener forms (onClick(ImageView) tells the position forms). */
	private void pageClicked(int position, ImageView page) {
		if (imageListener != null) {
			imageListener.onItemClick(position, page);
			imageListener.onImageClick(position, page);
			if (page instanceof AdvertisingView) {
				imageListener.onClick((AdvertisingView) page, position);
			}
		}
		// These are told whether or not an imageListener is set, each one only when it is set.
		if (touchListener != null) {
			touchListener.onTouch(page, position);
		}
		if (cycleItemListener != null) {
			cycleItemListener.onItemClick(page);
		}
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position);
		}
	}
}
