package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.ixvito.common.notgarble.r.fragment.LookByCarFragment;
import cn.ixvito.common.notgarble.unr.bean.CarPic;
import cn.ixvito.common.notgarble.unr.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one car-model category, a LookByCarFragment each, given the picture and its
 * hotspots as "point", with its "index" and the category's "uuid". A state adapter, so a new
 * category's adapter never reuses the last one's fragments.
 */
public class SpecialLookCarAdapter extends FragmentStatePagerAdapter {
	private final List<LookByCarFragment> fragmentList = new ArrayList<LookByCarFragment>();

	public SpecialLookCarAdapter(FragmentManager fm, CarPic carPic, Context context, boolean isFirst) {
		super(fm);
		List<String> pics = carPic.pic == null ? new ArrayList<String>() : carPic.pic;
		for (int i = 0; i < pics.size(); i++) {
			Point point = carPic.picPoint != null && i < carPic.picPoint.size() ? carPic.picPoint.get(i) : null;
			if (point == null) {
				point = new Point();
			}
			if (point.url == null) {
				point.url = pics.get(i);
			}
			LookByCarFragment fragment = new LookByCarFragment(context, i, carPic.uuid, isFirst);
			Bundle args = new Bundle();
			args.putSerializable("point", point);
			args.putInt("index", i);
			args.putString("uuid", carPic.uuid);
			fragment.setArguments(args);
			fragmentList.add(fragment);
		}
	}

	public List<LookByCarFragment> getFragmentList() {
		return fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
