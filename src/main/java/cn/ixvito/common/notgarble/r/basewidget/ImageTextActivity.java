/*
 * Viewer for one image-text item: a pager of images with a page counter, a title and body that a
 * tap on an image hides or shows, and buttons for download, share and collect. The item comes from
 * the IMAGE_TEXT extra; when it is absent, request() posts the uuid extra and onSuccess with type
 * 1 builds the item from the reply. Collecting runs through the inherited collect and
 * cancelCollect, and every other reply type flips isCollected. Whenever the collect state is
 * shown, a RESULT_OK result is set with the uuid and the state, so callers can refresh.
 * getContentView reads the extras that initView depends on, so it must run first.
 */
package cn.ixvito.common.notgarble.r.basewidget;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.FileUtil;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.r.widget.photoview.HackyViewPager;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ImageText;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataDetail;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看图文
 */

public class ImageTextActivity extends BaseHttpActivity implements
		View.OnClickListener {
	public final static String IMAGE_TEXT = "imageText";
	public static final String IS_SHOW_COLLECT = "isShowCollect";
	private HackyViewPager viewPager;
	private View title_rl;
	private View text_tab;
	private View conten_rl;
	private TextView number;
	private TextView title;
	private TextView content;
	ImageText imageText;
	private ImageView collect;
	private CommonDialog dialog;
	private Intent intent;

	private boolean isShowCollect;
	private HomeIcon homeIcon;
	FinalBitmap fb;
	public static final int REQUEST_CODE = 100;
	/**
	 * Starts false, so the first tap on an image hides the title, tab and content.
	 */
	private boolean flag = false;

	@Override
	protected int getContentView() {
		imageText = (ImageText) getIntent()
				.getSerializableExtra(IMAGE_TEXT);
		// Defaults to true, so the collect button shows unless a caller passes false.
		isShowCollect = getIntent().getBooleanExtra(IS_SHOW_COLLECT, true);
		homeIcon = (HomeIcon) getIntent().getSerializableExtra(HOMEICON);
		fb = FinalBitmap.create(this);
		dialog = new CommonDialog(this);
		dialog.setMessage(getResources().getString(2131165475));
		return 2130903205;
	}

	@Override
	protected int getView() {
		return R.id.view_common_notify;
	}

	@Override
	protected void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_download).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		View collect_rl = findViewById(R.id.collect_rl);
		collect = (ImageView) findViewById(R.id.iv_collect);
		if (isShowCollect) {
			collect_rl.setVisibility(View.VISIBLE);
		} else {
			collect_rl.setVisibility(View.GONE);
		}
		collect.setOnClickListener(this);
		title_rl = findViewById(R.id.title_rl);
		text_tab = findViewById(R.id.text_tab);
		conten_rl = findViewById(R.id.conten_rl);
		number = (TextView) findViewById(R.id.number_tv);
		title = (TextView) findViewById(R.id.title_tv);
		content = (TextView) findViewById(R.id.content_tv);
		viewPager = (HackyViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setTitleNumber(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// When there is no extra, setData waits until onSuccess delivers the fetched item.
		if (imageText != null) {
			setData(imageText);

		}
	}

	private void setData(ImageText imageText) {
		this.imageText = imageText;
		if (imageText != null) {
			// Shows the first page, for example "1/5" when there are five images.
			setTitleNumber(0);
			if (imageText.images != null && imageText.images.size() > 0) {
				SamplePagerAdapter adapter = new SamplePagerAdapter(this);
				viewPager.setAdapter(adapter);
			}
			showCollect(imageText.isCollected);
		}
	}

	final void setTitleNumber(int position) {
		title.setText(imageText.title);
		content.setText(imageText.content);
		if (imageText.images != null && imageText.images.size() > 0) {
			// position is zero-based, so the third of four pages shows "3/4"; with no images the
			// counter text is left unchanged.
			number.setText((position + 1) + "/" + imageText.images.size());
		}
	}

	final void showOrHideTitle() {
		if (flag) {
			title_rl.setVisibility(View.VISIBLE);
			text_tab.setVisibility(View.VISIBLE);
			conten_rl.setVisibility(View.VISIBLE);
		} else {
			title_rl.setVisibility(View.GONE);
			text_tab.setVisibility(View.GONE);
			conten_rl.setVisibility(View.GONE);

		}
		// The flag flips after the views are updated, so true means the next tap shows them again.
		flag = !flag;
	}

	private void share() {
		if (imageText != null) {
			if (imageText.message != null && imageText.images != null
					&& imageText.images.size() > 0) {
				// The shared image is the page currently on screen.
				imageText.message.setImageUrl(imageText.images.get(viewPager
						.getCurrentItem()));
			}
			MyShareDialog shareDialog = new MyShareDialog(this, imageText.message);
			shareDialog.show();
		}
	}

	private void showCollect(boolean is) {
		if (is) {
			collect.setImageResource(2130837651);
		} else {
			collect.setImageResource(2130837650);
		}
		if (intent == null) {
			intent = new Intent();
		}
		// -1 is RESULT_OK; the result is replaced each time, so leaving the screen reports the
		// latest collect state.
		intent.putExtra("uuid", imageText.uuid);
		intent.putExtra("isCollect", imageText.isCollected);
		setResult(-1, intent);
	}

	private void collect_() {
		if (imageText != null) {
			// Removing a collection asks for confirmation first, while adding one posts at once.
			if (imageText.isCollected) {
				dialog.setCancelButton(getResources().getString(
						2131165296), null);
				dialog.setEnterButton(
						getResources().getString(2131165295),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								cancelCollect(imageText.uuid,
										imageText.dataType,
										imageText.infoFrom,
										imageText.moduleCode);
								dialog.dismiss();
							}
						});
				dialog.show();

			} else {
				collect(imageText.uuid, imageText.dataType,
						imageText.infoFrom, imageText.moduleCode);
			}
		}
	}

	class SamplePagerAdapter extends PagerAdapter {
		Context context;

		public SamplePagerAdapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			// An item with no images gives zero pages.
			if (imageText != null && imageText.images != null
					&& imageText.images.size() > 0) {
				return imageText.images.size();
			}
			return 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv_photo = new ImageView(context);
			// 点击图片时显示或隐藏标题和内容
			iv_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showOrHideTitle();
				}
			});
			// Each page is a new ImageView loaded by FinalBitmap; instantiateItem returns the view
			// itself, which is why isViewFromObject compares by identity and destroyItem removes
			// the object directly.
			String url = imageText.images.get(position);
			fb.display(iv_photo, url);
			container.addView(iv_photo, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			return iv_photo;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_CODE is the login started from the collect button; on success the HTTP client is
		// recreated and the collect action is retried.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// 登录
			refinalNew();
			collect_();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_download:
			if (imageText != null && imageText.images != null
					&& imageText.images.size() > 0) {
				// The bitmap is looked up in the FinalBitmap cache under the same URL the
				// current page was displayed with.
				String url = imageText.images.get(viewPager.getCurrentItem());
				FileUtil.saveImage(fb.getBitmapFromCache(url));
			}
			break;
		case R.id.iv_share:
			share();
			break;
		case R.id.iv_collect:
			// 收藏或取消收藏
			if (ServiceApplication.getInstance().isLogin()) {
				collect_();
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class),
						REQUEST_CODE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(String t, int type) {
		try {
			// Type 1 is the detail load sent by request(); every other type is taken as a reply to
			// collect or cancel.
			if (type == 1) {
				ModuleDataDetail result = GsonUtils.getBean(t,
						ModuleDataDetail.class);
				ModuleData module = result.moduleData;
				ShareContent shareContent = new ShareContent();
				shareContent.setTitle(module.title);
				shareContent.setUuid(module.uuid);
				shareContent.setShareUrl(modelBiz.version.shareUrl);
				// The data type and source name come from the HOMEICON extra, and the loaded item
				// is marked as collected.
				shareContent.setDataType(homeIcon.param);
				ImageText imageText = new ImageText();
				imageText.images = module.urls;
				imageText.title = module.title;
				imageText.content = module.content;
				imageText.uuid = module.uuid;
				imageText.isCollected = true;
				imageText.dataType = homeIcon.param;
				imageText.infoFrom = homeIcon.title;
				imageText.message = shareContent;
				setData(imageText);
			} else {
				// Each non-detail reply flips the state once, so one reply per tap keeps the icon
				// in step with the server.
				imageText.isCollected = !imageText.isCollected;
				showCollect(imageText.isCollected);
				if (imageText.isCollected) {
					showToast(getResources().getString(2131165476));
				} else {
					showToast(getResources().getString(
							2131165477));
				}

			}
		} catch (Exception e) {
			// A parse or field failure is printed and the screen stays as it was.
			e.printStackTrace();
		}
	}
	@Override
	protected void request() {
		try {
			// A fetch happens only without an ImageText extra; the body is {"uuid": <extra>} and
			// type 1 tells onSuccess to build the item.
			if (imageText == null) {
				String param = getIntent().getStringExtra(
						"uuid");
				JSONObject json = new JSONObject();
				json.put("uuid", param);
				post(2131165950, json, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {

	}
}
