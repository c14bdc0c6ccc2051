/*
 * Shows the image urls from the "carShowPics" argument in a staggered grid without any network
 * request, since request, reLoad and onSuccess are empty. Paging is done locally over allUrls in
 * pages of 20, with currentPage counting from 1. The pull-to-refresh gesture is switched off,
 * though its listener would reset the grid to the first 20 urls.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;

import cn.ixvito.common.notgarble.r.adapter.CarImagesAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import com.origamilabs.library.views.StaggeredGridView;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshStaggeredGridView.OnLoadmoreListener;
import cn.ixvito.common.notgarble.unr.bean.CarShowPics;

import java.util.ArrayList;
import java.util.List;

public class CarImagesFragment extends BaseHttpFragment{
	private int currentPage = 1;
	private CarImagesAdapter adapter;
	private List<String> allUrls;
	PullToRefreshStaggeredGridView ptrstgv;
	/**
	 * Returns the first num urls; num must not exceed the size of allUrls.
	 */
	private List<String> getList(int num){
		List<String> temp = new ArrayList<String>();
		for (int i=0;i<num;i++) {
			temp.add(allUrls.get(i));
		}
		return temp;
	}
	/**
	 * Returns up to num urls from index start, clamped to what remains: with 45 urls, start 40 and
	 * num 20 give the 5 urls at 40 to 44.
	 */
	private List<String> getList1(int start,int num){
		List<String> temp = new ArrayList<String>();
		if(allUrls.size()-start<num){
			num = allUrls.size()-start;
		}
		for (int i=start;i<start+num;i++) {
			temp.add(allUrls.get(i));
		}
		return temp;
	}
	/**
	 * Hides the grid's footer only when b is true.
	 */
	private void hideFooterView(boolean b){
		if(b){
			ptrstgv.getRefreshableView().hideFooterView();
		}
	}
	@Override
	protected int getCreateView() {
		return R.layout.car_images;
	}

	@Override
	protected void initView(View view) {
		CarShowPics carShowPics = (CarShowPics) getArguments().getSerializable("carShowPics");
		allUrls = carShowPics.urls;
		ptrstgv = (PullToRefreshStaggeredGridView) view.findViewById(R.id.ptr_stgv);
		ptrstgv.setMode(Mode.PULL_FROM_START);
		ptrstgv.setPullToRefreshEnabled(false);
		ptrstgv.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				currentPage = 1;
				//下拉刷新放在这里
				adapter.clearNotify(getList(20));
				adapter.notifyDataSetChanged();
				ptrstgv.onRefreshComplete();
				ptrstgv.setHasMoreData(true);
			}
		});
		ptrstgv.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore() {
				currentPage++;
				int lastCount = adapter.getCount();
				// Once the adapter holds as many items as allUrls, there is nothing more to add,
				// and the grid is told so.
				if(lastCount>=allUrls.size()){
					ptrstgv.setHasMoreData(false);
					return;
				}
				// Page n begins at (n - 1) * 20, so page 2 covers urls 20 to 39.
				adapter.addToListBack(getList1((currentPage-1)*20,20));
				adapter.notifyDataSetChanged();
				int currentCount = adapter.getCount();
				// No new item was added, so the load ends here.
				if(currentCount == lastCount){
					ptrstgv.onRefreshComplete();
					return;
				}
			}
		});


		adapter = new CarImagesAdapter(allUrls,getActivity());
		ptrstgv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSuccess(String result, int requestCode) {
		
	}

	@Override
	protected void reLoad() {
		
	}

	@Override
	protected void request() {
		
	}


}
