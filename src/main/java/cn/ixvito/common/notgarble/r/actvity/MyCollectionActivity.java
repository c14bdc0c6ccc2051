/*
 * Lists the user's saved items page by page. Each item opens in a detail screen mapped from its
 * module code, or through onLaunch when there is no mapping. request posts start and limit with
 * request id 0, using the adapter's count as the offset, and onSuccess passes id 0 replies to
 * setData. Detail screens started for result 100 can report through the uuid and isCollect extras
 * that an item was un-saved, which updates the list. constructBean turns a saved item and the
 * centerIcon extra into the ImageText and share data that both open paths send.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.adapter.MyCollectionAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.productdisplay.detail.ProductDisplayDetailActivity;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView.OnMoreListener;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.Collect;
import cn.ixvito.common.notgarble.unr.bean.CollectResult;
import cn.ixvito.common.notgarble.unr.bean.ImageText;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseHttpTitleActivity {
	/**
	 * These extra keys are read from a detail screen's result in onActivityResult.
	 */
	public final static String COLLECT = "isCollect";
	public final static String UUID = "uuid";
	/**
	 * Built on the first lookup and reused after that.
	 */
	private Map<String, String> collMap;

	private CenterIcon centerIcon;
	PullToRefreshListView lv;

	private void setData(CollectResult result) {
		if (adapter == null) {
			// Only the first page is checked with validate, before the adapter exists; later pages
			// are appended.
			validate(result.collect);
			adapter = new MyCollectionAdapter(result.collect, this);
			lv.setAdapter(adapter);
		} else {
			adapter.addToListBack(result.collect);
		}
		// A short or null page stops paging; with limit 10, a page of 4 items turns loading more
		// off.
		if (result.collect == null || result.collect.size() < limit)
			lv.setMoreEnable(false);
	}

	@SuppressWarnings("unchecked")
	final <T> Class<Activity> getMyClass(String key) {
		try {
			if (collMap == null) {
				collMap = new HashMap<String, String>();
				collMap.put("cn.ixvito.common.notgarble.r.productdisplay.list.model_1.ProductDisplayListActivity01",
						"cn.ixvito.common.notgarble.r.productdisplay.detail.ProductDisplayDetailActivity");
				collMap.put("cn.ixvito.common.notgarble.r.productdisplay.list.model_2.ProductDisplayListActivity02",
						"cn.ixvito.common.notgarble.r.productdisplay.detail.ProductDisplayDetailActivity");
				collMap.put("cn.ixvito.common.notgarble.r.productdisplay.list.model_3.ProductDisplayListActivity03",
						"cn.ixvito.common.notgarble.r.productdisplay.detail.ProductDisplayDetailActivity");
			}
			String result = collMap.get(key);
			if (StringUtils.isNotEmpty(result)) {
				return (Class<Activity>) Class.forName(result);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		centerIcon = (CenterIcon) intent.getSerializableExtra("centerIcon");
		return R.layout.activity_my_collection;
	}

	@Override
	protected String getTitleString() {
		// Needs the centerIcon extra, which constructBean also reads.
		return centerIcon.title;
	}

	@Override
	protected void initView(View view) {
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		lv.setOnMoreListener(new OnMoreListener() {

			@Override
			public void onMore() {
				// Load-more reuses request, whose offset comes from the adapter's count.
				request();
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Collect current = adapter.getList().get(
						position - lv.getHeaderViewsCount());
				Class<?> cls = getMyClass(current.moduleCode);
				
				if (cls != null) {
					Intent intent = new Intent(MyCollectionActivity.this, cls);
					intent.putExtra("uuid", current.uuid);
					intent.putExtra(ProductDisplayDetailActivity.EXTRA_IMAGETEXT, constructBean(current));
					// Request code 100 lets onActivityResult apply an un-save reported by the
					// detail screen.
					startActivityForResult(intent, 100);
				} else {
					final ImageText imageText = constructBean(current);
					if (imageText.message == null)
						return;
					onLaunch(imageText);
				}
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onSuccess(String result, int id) {
		// Only replies to request id 0 are handled; failed or unparsable replies leave the list
		// unchanged.
		if (id == 0) {
			try {
				CollectResult centerLogin = GsonUtils.getBean(result,
						CollectResult.class);
				if (centerLogin.isSuccess()) {
					setData(centerLogin);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void request() {
		try {
			JSONObject param = new JSONObject();
			// With 20 items loaded the next page starts at 20; before any data it starts at 0.
			param.put("start", adapter != null ? adapter.getCount() : 0);
			param.put("limit", limit);
			// The tip text is set before posting, so it is in place if the reply shows no data.
			setTipMessage(getString(R.string.mc_no_login));
			post(R.string.my_collection, param, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	MyCollectionAdapter adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// isCollect defaults to true, so a missing extra leaves the list alone; false updates the
		// adapter for that uuid and checks the list again with validate.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null) {
				String uuid = data.getStringExtra(UUID);
				boolean isCollect = data.getBooleanExtra(COLLECT, true);
				if (!isCollect) {
					adapter.update(uuid);
					validate(adapter.getList());
				}
			}

		}
		// For request 8888 an OK result resets the list and reloads it, and any other result
		// closes the screen.
		if (requestCode == 8888 && resultCode == RESULT_OK) {
			refinalNew();
			request();
		} else if (requestCode == 8888) {
			finish();
		}
	}

	/**
	 * Every listed item is saved, so isCollected is always true; the data type, source title and
	 * module code come from the screen's centerIcon rather than from the item.
	 */
	final ImageText constructBean(Collect current) {
		ShareContent shareContent = new ShareContent();
		shareContent.setTitle(current.title);
		shareContent.setUuid(current.uuid);
		shareContent.setShareUrl(modelBiz.version.shareUrl);
		shareContent.setDataType(centerIcon.param);
		ImageText bean = new ImageText();
		bean.title = current.title;
		bean.uuid = current.uuid;
		bean.isCollected = true;
		bean.dataType = centerIcon.param;
		bean.infoFrom = centerIcon.title;
		bean.moduleCode = centerIcon.code;
		bean.message = shareContent;
		return bean;
	}
}
