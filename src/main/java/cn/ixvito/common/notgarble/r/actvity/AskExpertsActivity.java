/*
 * Shows a paged list of expert question entries with pull-down refresh, pull-up loading of more
 * rows and an optional keyword search. Paging depends on the adapter and start fields. Clearing
 * the adapter to null and setting start to 0 makes the next requestNet fetch the first page, and
 * setData then builds a new adapter. A non-null adapter means the response is appended, and start
 * is taken from the adapter's row count. onSuccess parses each response and hands it to setData,
 * which also picks between the list and the empty view and decides whether load-more stays
 * enabled.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.adapter.AskExpertsAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.onPullUpToUpdate;
import cn.ixvito.common.notgarble.unr.bean.AskExpert;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智库Activity
 * 智库页面
 *
 */
public class AskExpertsActivity extends BaseHttpTitleActivity{
	/**详情页读取问答信息所用的Intent参数键*/
	public static final String INFO = "AskExpertInfo";
	private RelativeLayout contentLayout;
	private TextView not_data_message;
	private View emptyLayout;
	RefreshListView listview;
	/**智库信息实体*/
	private HomeIcon homeIcon;
	private int requestCode;
	int start = 0;
	boolean isShowLoad = true;
	boolean isFresh = false;
	private ImageView search;
	private ImageView question;
	
	private RelativeLayout questionSearch;
	private EditText questionSearch_tv;
	private ImageView questionSearch_im;
	private String text;

	AskExpertsAdapter adapter;

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected int getContentView() {
		// Reads the "homeIcon" extra whose title getTitleString returns, so the launching intent
		// must carry it.
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.activity_ask_experts;
	}

	@Override
	protected boolean validate(Object data) {
		// Returns true when there is nothing to show: null, or a list with no elements; any other
		// non-null object counts as data.
		if (data instanceof List<?>) {
			List<?> lisr = (List<?>) data;
			if (lisr == null || lisr.size() == 0) {
				return true;
			}
		} else if (data == null) {
			return true;
		}
		return false;
	}

	@Override
	protected void initView(View view) {
		not_data_message = (TextView) findViewById(R.id.not_data_message);
		contentLayout = (RelativeLayout) findViewById(R.id.mylayout);

		emptyLayout = findViewById(R.id.my_empty_layout);

		listview = (RefreshListView) findViewById(R.id.mylistview);
		questionSearch_tv = (EditText) findViewById(R.id.edittext);
		questionSearch_im = (ImageView) findViewById(R.id.img);
		questionSearch = (RelativeLayout) findViewById(R.id.search_layotu);

		// The title bar's right side gets an inflated view holding the search and ask icons, with
		// its height fixed to the title_height dimension.
		View rightView = View.inflate(this, R.layout.title_righr_view, null);
		LinearLayout.LayoutParams lays = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				getResources().getDimensionPixelSize(R.dimen.title_height));

		LinearLayout titleNoteLL = (LinearLayout) rightView.findViewById(R.id.ask_title);
		titleNoteLL.setLayoutParams(lays);
		
		setRightView(rightView);
		search = (ImageView) rightView.findViewById(R.id.imageview1);
		question = (ImageView) rightView.findViewById(R.id.imageview);
		
		search.setOnClickListener(this);
		question.setOnClickListener(this);
		questionSearch.setOnClickListener(this);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new onPullUpToUpdate() {

			@Override
			public void PullUpToUpdate() {
				// The adapter is kept here, so requestNet sets start to the loaded row count; for
				// example, 20 loaded rows give start 20.
				requestNet();
			}

			@Override
			public void PullDownToRefresh() {
				// Resets paging so requestNet asks for the first page and setData replaces the
				// adapter instead of appending to it.
				refinalNew();
				isShowLoad = true;
				adapter = null;
				start = 0;
				requestNet();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is ignored and the rest shift down by one when indexing the adapter,
				// so position 1 maps to item 0.
				if (position <= adapter.getCount() && position > 0) {
					AskExpert.AskExpertDialog dialog = adapter.getItem(position - 1);
					Intent intent = new Intent(AskExpertsActivity.this,
							AskExpertsDetailActivity.class);
					intent.putExtra(INFO, dialog);
					intent.putExtra("Id", dialog.id);
					// Whatever result comes back, onActivityResult reloads the list from the first
					// page.
					startActivityForResult(intent,0);
				}
			}
		});
	}

	@Override
	protected void onSuccess(String content, int code) {
		try {
			AskExpert json = GsonUtils.getBean(content, AskExpert.class);
			// Only successful responses update the list; a parse failure is printed and leaves the
			// list and refresh state as they were.
			if (json.isSuccess()){
				isFresh = false;
				setData(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(AskExpert json) {
		if (adapter == null) {
			if (validate(json.expertDialog)) {

				// With no search text, the whole content layout is hidden; with search text, only
				// the list is hidden and contentLayout stays visible.
				if (StringUtils.isEmpty(text)) {
					not_data_message.setText(getString(R.string.ask_no_data));
					contentLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					not_data_message.setText(getString(R.string.ask_no_search_data));
					listview.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				listview.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}

			// The adapter is created even for an empty page, so a later pull-up appends to it
			// instead of rebuilding it.
			adapter = new AskExpertsAdapter(json.expertDialog, this);

			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(json.expertDialog);
		}

		// A full page suggests more rows exist. With limit 10, a page of 10 keeps load-more on,
		// while 7 rows or a null list turn it off.
		if (null != json.expertDialog && json.expertDialog.size() >= limit) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageview1:
				// The search icon toggles the search bar, and isVisible tracks its current state.
				if (isVisible){
					isVisible = false;
					questionSearch.setVisibility(View.GONE);
				} else {
					isVisible = true;
					questionSearch.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.imageview:
				Intent intent = new Intent(AskExpertsActivity.this,
						AskQuestionActivity.class);
				intent.putExtra("title", getString(R.string.ask_title));
				startActivityForResult(intent,0);
				break;
			case R.id.search_layotu:
				// Hides the keyboard, resets paging and captures the query; an empty query makes
				// requestNet omit searchParam, so all entries are listed.
				KeyBoardCancle();
				adapter = null;
				start = 0;
				text = questionSearch_tv.getText().toString();
				requestNet();
				break;
			default:
				break;
		}
	}

	/**
	 *  向服务器发送请求
	 */
	private void requestNet() {
		// 请求命令对应的字符串资源
		int methodName = 2131165926;
		// When appending, the offset is the number of rows already held, which keeps pages from
		// overlapping.
		if (adapter != null)
			start = adapter.getCount();

		JSONObject obj = new JSONObject();
		try {
			if (!StringUtils.isEmpty(text)){
				obj.put("searchParam", text);
			}
			obj.put("start", start);
			obj.put("limit", limit);


		} catch (JSONException e) {
			e.printStackTrace();
		}

		// isShowLoad is passed through to post along with the command resource and the JSON body.
		post(methodName, obj, isShowLoad);
	}
	
	private boolean isVisible = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the detail or ask screen reloads from the first page, whatever the
		// resultCode.
		refinalNew();
		isShowLoad = true;
		adapter = null;
		start = 0;
		request();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void request() {
		requestNet();
	}

	public void KeyBoardCancle() {
		// Uses the decor view's window token to hide the soft keyboard, and does nothing when no
		// decor view exists yet.
		View localView = this.getWindow().peekDecorView();
		if (null != localView) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
		}
	}
}
