/*
 * Shows a module's items as swipeable pages, with return, download, share and favorite buttons
 * over them. request posts a single-item lookup (request id 2) when the launching intent carries a
 * "uuid" extra, and otherwise a list lookup of up to 1000 items (request id 1) for the home icon's
 * module. onSuccess turns either reply into bean and hands it to setData, which builds the pager
 * adapter and shows a "1/n" counter. Every toolbar action reads the item at the pager's current
 * position from bean.moduleData. A tap on a page flips isShow, and updateView then shows or hides
 * the title bar, the tab and each fragment's overlay together.
 */
package cn.ixvito.common.notgarble.r.list.mode4;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.FileUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil.ImageModel;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataDetail;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;
import cn.ixvito.common.notgarble.unr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class List_4_Activity extends BaseHttpActivity implements
		View.OnClickListener {

	/**
	 * Argument key under which each List_4_Fragement reads its ModuleData.
	 */
	public static final String FRAGMENT_KEY = "fragmentKey";
	private View title;
	private View tab;
	private View notdata_layout;

	private ImageView list_4_down, list_4_return, list_4_share,
			list_4_favorite;
	private ViewPager list_4_viewpage;
	private List_4_Adapter adapter;
	/**
	 * Overlay flag shared with the fragments: each fragment reads it when its view is built, and a
	 * tap on a page flips it before calling updateView.
	 */
	public boolean isShow = true;
	TextView list_4_content;
	/**
	 * Last parsed reply; it stays null until a data request succeeds, which is why collect_, share
	 * and download return early on null.
	 */
	ModuleDataResult bean;
	/**
	 * Item a favorite request was sent for, so the reply flips that item even if the user has
	 * swiped to another page in the meantime.
	 */
	private ModuleData collectData;

	private CommonDialog dialog;
	private HomeIcon homeIcon;
	/**
	 * Result intent, created once and reused so that each favorite reply overwrites its extras.
	 */
	private Intent intent;

	/**
	 * Pushes the current isShow value to the title bar, the tab and every fragment the adapter
	 * holds; null fragments are skipped.
	 */
	public void updateView() {
		if (isShow) {
			title.setVisibility(View.VISIBLE);
			tab.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
			tab.setVisibility(View.GONE);
		}
		List<List_4_Fragement> fregments = adapter.getAllFregment();
		if (fregments != null) {
			for (List_4_Fragement list_4_Fragement : fregments) {
				if (list_4_Fragement != null) {
					list_4_Fragement.showView(isShow);
				}
			}
		}
	}

	@Override
	protected int getContentView() {
		// homeIcon is read here because initView, request and the favorite call all dereference
		// it.
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		dialog = new CommonDialog(this);
		// The dialog and its message are built once; collect_ sets its buttons again on each use.
		dialog.setMessage(getResources().getString(R.string.collection_40));
		return R.layout.list_4;
	}

	@Override
	protected int getView() {
		return 2131100734;
	}

	@Override
	protected void initView() {
		list_4_return = (ImageView) findViewById(R.id.list_4_return);
		list_4_return.setOnClickListener(this);
		list_4_down = (ImageView) findViewById(R.id.list_4_down);
		list_4_down.setOnClickListener(this);
		list_4_content = (TextView) findViewById(R.id.list_4_content);
		list_4_share = (ImageView) findViewById(R.id.list_4_share);
		list_4_share.setOnClickListener(this);
		list_4_favorite = (ImageView) findViewById(R.id.list_4_favorite);
		list_4_favorite.setOnClickListener(this);
		title = findViewById(R.id.list_4_title);
		tab = findViewById(R.id.list_4_tab);
		notdata_layout = findViewById(R.id.notdata_layout);
		list_4_viewpage = (ViewPager) findViewById(R.id.list_4_viewpage);
		// Keeps the counter and the favorite icon in step with the page: selecting index 2 of 5
		// items shows "3/5". Indexes outside the list are ignored.
		list_4_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int index) {
				if (bean != null) {
					List<ModuleData> list = bean.moduleData;
					if (list != null && list.size() > index) {
						list_4_content.setText(String.valueOf(index + 1) + "/"
								+ list.size());
						updateCollectState();
					}

				}
			}

			public void onPageScrolled(int index, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});
		// The module title is shown only until setData replaces it with the page counter.
		list_4_content.setText(homeIcon.title);
	}

	/**
	 * Reads the favorite flag of the pager's current item rather than a passed index; it is only
	 * called from onPageSelected after bean has been checked.
	 */
	final void updateCollectState() {
		List<ModuleData> list = bean.moduleData;
		if (list != null && list.size() > 0) {
			int index = list_4_viewpage.getCurrentItem();
			ModuleData moduleData = list.get(index);
			if (moduleData != null) {
				showCollect(moduleData.isCollected);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the login started by a favorite tap; after a successful login the
		// favorite action resumes on the current page.
		if (requestCode == 100
				&& resultCode == RESULT_OK) {
			refinalNew();
			collect_();
		}
	}

	/**
	 * 收藏
	 */
	private void collect_() {
		if (bean == null)
			return;
		List<ModuleData> list = bean.moduleData;
		if (list == null || list.size() <= 0)
			return;
		int index = list_4_viewpage.getCurrentItem();
		final ModuleData moduleData = list.get(index);
		if (moduleData == null)
			return;
		collectData = moduleData;
		// An item that is already a favorite asks for confirmation before cancelCollect runs; any
		// other item is added at once using the home icon's param, title and code.
		if (moduleData.isCollected) {
			dialog.setCancelButton(
					getResources().getString(R.string.action_button_444), null);
			dialog.setEnterButton(
					getResources().getString(R.string.action_button_393),
					new View.OnClickListener() {

						public void onClick(View arg0) {
							cancelCollect(moduleData.uuid);
						}
					});
			dialog.show();
		} else {
			collect(moduleData.uuid, homeIcon.param, homeIcon.title,
					homeIcon.code);
		}
	}

	/**
	 * 分享
	 */
	private void share() {
		if (bean == null)
			return;
		List<ModuleData> list = bean.moduleData;
		if (list == null || list.size() <= 0)
			return;
		int index = list_4_viewpage.getCurrentItem();
		ModuleData moduleData = list.get(index);
		if (moduleData == null)
			return;
		ShareContent shareContent = new ShareContent();
		shareContent.setUuid(moduleData.uuid);
		List<String> urls = moduleData.urls;
		if (urls != null && urls.size() > 0) {
			// Only the first URL is used as the share image; an item with no URLs is shared
			// without one.
			String string = urls.get(0);
			shareContent.setImageUrl(string);
		}
		// The share link comes from the inherited modelBiz version data, not from the item.
		shareContent.setShareUrl(modelBiz.version.shareUrl);
		shareContent.setTitle(moduleData.title);
		new MyShareDialog(this, shareContent).show();
	}

	/**
	 * 下载图片
	 */
	private void download() {
		if (bean == null)
			return;
		List<ModuleData> list = bean.moduleData;
		if (list == null || list.size() <= 0)
			return;
		int index = list_4_viewpage.getCurrentItem();
		ModuleData moduleData = list.get(index);
		if (moduleData == null)
			return;
		List<String> urls = moduleData.urls;
		// An item without images shows a toast and saves nothing.
		if (urls == null || urls.size() <= 0) {
			showToast(getResources().getString(R.string.uoolist_roorbi_41));
			return;
		}
		// The first URL is run through ImageUtil with ImageModel.BIG before it is passed to
		// FileUtil for saving.
		FileUtil.saveImage(ImageUtil.processUrl(urls.get(0),
				ImageModel.BIG));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_4_return:
			finish();
			break;
		case R.id.list_4_down:
			download();
			break;
		case R.id.list_4_share:
			share();
			break;
		case R.id.list_4_favorite:
			// Favoriting needs a login; without one, LoginActivity is started and onActivityResult
			// finishes the action.
			if (ServiceApplication.getInstance().isLogin()) {
				collect_();
			} else {
				startActivityForResult(new Intent(List_4_Activity.this,
						LoginActivity.class), 100);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onFailure(int requestId, String errorMessage) {
		super.onFailure(requestId, errorMessage);
		// Only a failed data request hides the tab and shows a toast; every other id is left to
		// the base class.
		if (requestId == 1) {
			tab.setVisibility(View.GONE);
			ToastUtils.showToast(getString(R.string.show_31));
		}
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		try {
			// A successful list reply with no items shows the no-data layout and skips setData, so
			// no adapter is created.
			if (requestId == 1) {
				bean = GsonUtils.getBean(response, ModuleDataResult.class);
				if (bean.isSuccess()) {
					if (bean.moduleData == null
							|| bean.moduleData.size() == 0) {
						notdata_layout.setVisibility(View.VISIBLE);
					} else {
						setData(bean);
					}
				}
			} else if (requestId == 2) {
				// A single-item reply is wrapped in a one-element list so the rest of the code
				// sees the same shape as a list reply; the counter then reads "1/1".
				ModuleDataDetail moduleDataDetail = GsonUtils.getBean(response,
						ModuleDataDetail.class);
				bean = new ModuleDataResult();
				ArrayList<ModuleData> moduleDataList = new ArrayList<ModuleData>();
				moduleDataList.add(moduleDataDetail.moduleData);
				bean.moduleData = moduleDataList;
				setData(bean);
			} else {
				// 收藏
				if (!GsonUtils.getBean(response, ModuleDataResult.class).isSuccess())
					return;
				List<ModuleData> moduleData = bean.moduleData;
				if (moduleData == null || moduleData.size() <= 0)
					return;
				// The current position is read only to decide whether the visible icon needs
				// refreshing.
				int index = list_4_viewpage.getCurrentItem();
				ModuleData data = collectData;
				if (data == null)
					return;
				// Every request id other than 1 and 2 is taken as a favorite toggle reply. The
				// flag of the item the request was sent for is flipped.
				data.isCollected = !data.isCollected;
				// The icon is repainted only when the toggled item is still the one on screen.
				if (data == moduleData.get(index))
					showCollect(data.isCollected);
				if (data.isCollected) {
					showToast(getResources().getString(R.string.uoolist_roorbi_42));
				} else {
					showToast(getResources().getString(R.string.uoolist_roorbi_43));
				}
				// The result carries the uuid and new flag of the last toggled item with
				// RESULT_OK, so the caller can update its own copy.
				if (intent == null) {
					intent = new Intent();
				}
				intent.putExtra("uuid", data.uuid);
				intent.putExtra("isCollect", data.isCollected);
				setResult(RESULT_OK, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the counter to "1/n", takes the favorite icon from the first item, and builds a new
	 * adapter over the item list.
	 */
	private void setData(ModuleDataResult bean) {
		if (bean == null) {
			tab.setVisibility(View.GONE);
			ToastUtils.showToast(getString(R.string.show_31));
		}
		List<ModuleData> list = bean.moduleData;
		if (list != null) {
			list_4_content.setText("1/" + bean.moduleData.size());
			if (bean.moduleData != null && bean.moduleData.size() > 0) {
				ModuleData data = bean.moduleData.get(0);
				showCollect(data.isCollected);
			}
		}
		adapter = new List_4_Adapter(getSupportFragmentManager(),
				bean.moduleData);
		list_4_viewpage.setAdapter(adapter);
	}

	private void showCollect(boolean isCollect) {
		if (isCollect) {
			list_4_favorite.setImageResource(R.drawable.beiguang_fast_icon_12);
		} else {
			list_4_favorite.setImageResource(R.drawable.beiguang_fast_icon_13);
		}
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void request() {
		try {
			String uuid = getIntent().getStringExtra("uuid");
			if (StringUtils.isNotEmpty(uuid)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("uuid", uuid);
				post(R.string.service_moduleDataInfo, jsonObject, 2);
			} else {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("moduleUUID", homeIcon.param);
				jsonObject.put("layout", homeIcon.layout);
				jsonObject.put("start", 0);
				jsonObject.put("limit", 1000);
				post(R.string.service_moduleDataList, jsonObject, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
