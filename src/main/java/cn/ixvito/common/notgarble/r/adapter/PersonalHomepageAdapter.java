/*
 * Lists a user's homepage posts, each row showing month and day, year, optional text and a nested
 * grid of the post's pictures. getView reuses rows through a Holder tag and always calls setData,
 * which rebuilds the nested grid's adapter from the post's urls list.
 */
package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.CustomGridView;
import cn.ixvito.common.notgarble.unr.bean.HomepagePicInfo;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class PersonalHomepageAdapter extends MyBaseAdapter<HomepagePicInfo> {
	
	public PersonalHomepageAdapter(List<HomepagePicInfo> list, Context context) {
		super(list, context);
	}

	private void setData(HomepagePicInfo info, Holder holder) {
		Log.e("SIZE", info.urls.size() + "");
		//月日处理
		String[] str = info.createDate.split(" ");
		// The date part before the first space is split on dashes; for YYYY-MM-DD hh:mm:ss, temp
		// is [YYYY, MM, DD], giving MM.DD and YYYY. A date part with fewer than three pieces
		// throws ArrayIndexOutOfBoundsException.
		String[] temp = str[0].split("-");
		holder.monthAnddate.setText(temp[1] + "." + temp[2]);
		holder.publishYear.setText(temp[0]);
		
		// Visibility is set in both branches so a recycled row does not keep the previous post's
		// hidden or shown state.
		if(StringUtils.isEmpty(info.content)) {
			holder.picContant.setVisibility(View.GONE);
		}		
		else {
			holder.picContant.setVisibility(View.VISIBLE);
			holder.picContant.setText(info.content);
		}
		
		// A new picture adapter per bind, so each post's grid holds only its own urls and taps
		// report indexes within that list.
		PersonHomepagePicAdapter adapter = new PersonHomepagePicAdapter(info.urls, context);
		holder.show_grid.setAdapter(adapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		HomepagePicInfo info = mList.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.person_homepage_item, null);
			holder.monthAnddate = (TextView) convertView.findViewById(R.id.month_and_date);
			holder.publishYear = (TextView) convertView.findViewById(R.id.publish_year);
			holder.picContant = (TextView) convertView.findViewById(R.id.person_homepage_pic_contant);
			holder.show_grid = (CustomGridView) convertView.findViewById(R.id.person_homepage_pic_grid);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		setData(info, holder);
		
		return convertView;
	}
	class Holder {
		TextView monthAnddate;
		TextView publishYear;
		TextView picContant;
		CustomGridView show_grid;
	}
}
