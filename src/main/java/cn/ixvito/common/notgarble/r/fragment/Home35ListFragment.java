/*
 * Shows a list of BaseHomeBean items handed in through the fragment arguments and passes taps on
 * to the hosting HomeActivity_35. onCreateView inflates the layout and calls initView. initView
 * reads the list stored under DATA_KEY, registers this fragment as the click listener and binds an
 * adapter. A tap asks the activity to start the screen for that position, then asks it to hide
 * this list half a second later.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.ixvito.common.notgarble.r.actvity.Home35ListAdapter;
import cn.ixvito.common.notgarble.r.base.BaseFragment;
import cn.ixvito.common.notgarble.r.home.model_35.HomeActivity_35;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.ArrayList;
import java.util.List;

public class Home35ListFragment extends BaseFragment implements OnItemClickListener{

	private ListView mListView;
	/**
	 * Argument key under which the caller must store an ArrayList of BaseHomeBean.
	 */
	public static final String DATA_KEY = "date_key";
	
	
	private void initView(View rootView){
		@SuppressWarnings("unchecked")
		ArrayList<BaseHomeBean> list = (ArrayList<BaseHomeBean>) getArguments().getSerializable(DATA_KEY);
		mListView = (ListView) rootView.findViewById(R.id.list_content);
		setlistener();
		setData(list);
	}
	
	
	private void setData(List<BaseHomeBean> list) {
		Home35ListAdapter adapter = new Home35ListAdapter(list, getActivity());
		mListView.setAdapter(adapter);
	}

	private void setlistener() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_list_35, container, false);
		initView(view);
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The host must be a HomeActivity_35, or this cast throws ClassCastException.
		HomeActivity_35 activity = (HomeActivity_35) getActivity();
		activity.startActivity(position);
		
		// 列表上的点击给点弹开效果
		new Handler().postDelayed(new Runnable() {
			// The Handler was created on the thread that called onItemClick, so this runs there
			// 500 ms later.
			public void run() {
				activity.hideListFragment();
			}
		}, 500);
	}

}
