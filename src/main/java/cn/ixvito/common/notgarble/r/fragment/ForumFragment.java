/*
 * Lists the forum articles of one category in a pull-to-refresh list, with paging, an optional
 * search term and an empty-state panel. requestNet posts the category, the current adapter size as
 * "start" and the search term. The response goes through onSuccess to setData, which creates or
 * extends the adapter and chooses between the list and the empty panel. Pull refresh,
 * questionSearch and aFreshData drop the adapter and reset start so the next response rebuilds the
 * list, while load-more keeps it.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.ForumFragmentDetailActivity;
import cn.ixvito.common.notgarble.r.adapter.ForumFragmentAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.BBSData;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛问答
 */
@SuppressLint("ValidFragment")
public class ForumFragment extends BaseHttpFragment{
	boolean isShowLoad = true;
	RefreshListView listview;
	int start = 0;
	ForumFragmentAdapter adapter;
	boolean isFresh = false;
	/**
	 * True while a load-more is pending, so setData leaves the empty panel alone for appended
	 * pages.
	 */
	boolean isMore = false;

	private TextView not_data_message;

	private LinearLayout ll;
	private String uuid;
	/**
	 * The last search term. Pull refresh and load-more send it again, so paging stays within the
	 * search.
	 */
	private String SearchContent;
	Context context;
	public List<BBSArticle> bbsArticle;
	private int position;
	/** The system re-creates a saved list with this constructor; initView reads uuid and position back. */
	public ForumFragment() {
	}

	/**
	 * Lists forum articles of category uuid. At position 0, the articles passed in here are shown
	 * instead of a first request. uuid and position are kept in the arguments, which outlive a
	 * re-creation; the articles are not, so a re-created list requests its own.
	 */
	public ForumFragment(String uuid,Context context,List<BBSArticle> bbsArticle,int position) {
		super();
		this.uuid = uuid;
		this.context = context;
		this.bbsArticle = bbsArticle;
		this.position = position;
		Bundle args = new Bundle();
		args.putString("uuid", uuid);
		args.putInt("position", position);
		setArguments(args);
	}

	/**
	 * start follows the adapter's size, so with 20 rows shown the next page asks from 20. A null
	 * adapter keeps the start set by the caller.
	 */
	private void requestNet(String condition) {
		if(adapter != null){
			start = adapter.getCount();
		}
		JSONObject object = new JSONObject();
		try {
			object.put("start", start);
			object.put("limit", limit);
			object.put("categoryUUID", uuid);
			if (StringUtils.isNotEmpty(condition)) {
				object.put("searchParam", condition);
			}
			post(R.string.urls_bbslist, object, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setData(List<BBSArticle> bbsArticle) {
		if (adapter == null) {
			adapter = new ForumFragmentAdapter(context, bbsArticle);
			listview.setAdapter(adapter);
		}else{
			adapter.addToListBack(bbsArticle);
		}
		
		// A full page keeps load-more on; a shorter or null page turns it off.
		if (bbsArticle != null && bbsArticle.size() >= limit) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
		if (!isMore) {
			if (validate(bbsArticle)) {
				if(StringUtils.isNotEmpty(SearchContent)){
					not_data_message.setText(getString(R.string.tip_no_bbs_record));
				}else{
					not_data_message.setText(getString(R.string.tip_no_bbs_meet));
				}
				ll.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}else{
				ll.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Puts the article first in the list; the adapter must exist.
	 */
	public void AddData(BBSArticle bbsArticle){
		adapter.addToListHead(bbsArticle);
	}
	
	/**
	 * Finds rows with the same uuid, copies isFavor and replyCount, and moves favorCount by one:
	 * with isFavor "1" a count of "5" becomes "6", and with "0" it becomes "4". isFavor and
	 * favorCount must hold integers, since both are parsed.
	 */
	public void UpdateData(BBSArticle bbsArticle){
		if(bbsArticle!=null){
			List<BBSArticle> list = adapter.getList();
			for(BBSArticle bbs : list){
				int isFavor = Integer.parseInt(bbsArticle.isFavor);
				if(bbsArticle.uuid.equals(bbs.uuid)){
					bbs.isFavor = bbsArticle.isFavor;
					if(isFavor==0){	
						bbs.favorCount= (Integer.parseInt(bbs.favorCount)-1)+"" ;	
					}else if(isFavor==1){	
						bbs.favorCount= (Integer.parseInt(bbs.favorCount)+1)+"" ;
					}
					bbs.replyCount = bbsArticle.replyCount;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 刷新list
	 */
	public void aFreshData(){
		// Same reset as a pull refresh, but request() at position 0 shows the passed articles
		// again instead of fetching.
		adapter = null;
		start = 0;
		request();
	}
	public ForumFragmentAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected int getCreateView() {
		return R.layout.forum_fragment;
	}

	@Override
	protected void initView(View view) {
		uuid = getArguments().getString("uuid");
		position = getArguments().getInt("position");
		context = getActivity();
		not_data_message = (TextView) view.findViewById(R.id.not_data_message);
		listview = (RefreshListView) view.findViewById(R.id.ll_rl_message);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isFresh = true;
				isShowLoad = false;
				start = 0;
				adapter = null;
				isMore = false;
				requestNet(SearchContent);
			}
			@Override
			public void onLoadMore() {
				isFresh = false;
				isMore = true;
				requestNet(SearchContent);
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
				if (adapter == null) {
					return;
				}
				// Row 0 of the list is not an article, so row n is adapter item n - 1, and that
				// index also goes out as "id".
				BBSArticle article = (BBSArticle) adapter.getList().get(itemPosition - 1);
				Intent intent = new Intent(getActivity(), ForumFragmentDetailActivity.class);
				intent.putExtra(ForumFragmentDetailActivity.BBSARTICLE, article);
				intent.putExtra("id",itemPosition - 1);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFailure(int statusCode, String content) {
		if(listview != null)
			listview.onRefreshFinish();
		super.onFailure(statusCode, content);
	}
	@Override
	protected void onSuccess(String result, int requestCode) {
		try {
			BBSData bean = GsonUtils.getBean(result, BBSData.class);
			if (bean.isSuccess()) {
				isFresh = false;
				setData(bean.bbsArticle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public void questionSearch(String name) {
		// Starts a new first page filtered by name; an empty name goes back to the whole category.
		adapter = null;
		start = 0;
		isMore = false;
		this.SearchContent=name;
		requestNet(name);
	}

	@Override
	protected void reLoad() {
		isShowLoad = true;
		request();
	}

	@Override
	protected void request() {
		// Position 0 shows the articles passed to the constructor when there are any. Other
		// positions, or an empty list, fetch the first page.
		if(position == 0 && bbsArticle != null && bbsArticle.size()>0){
			setData(bbsArticle);
		}else{
			requestNet(null);
		}

	}

	@Override
	protected boolean validate(Object list){
		if(list instanceof List){
			if(list == null || ((List<?>)list).size() == 0)
			return true;
		} else if(list == null){
			return true;
		}
		return false;
	}

	/**
	 * The next page's start is taken from this adapter's size.
	 */
	public void setAdapter(ForumFragmentAdapter adapter) {
		this.adapter = adapter;
	}

}
