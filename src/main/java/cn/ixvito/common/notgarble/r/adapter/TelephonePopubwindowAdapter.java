/*
 * Lists phone number strings as plain text rows, reusing each inflated row through a Holder stored
 * in its tag; the count and the items come straight from the list passed in.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TelephonePopubwindowAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> phoneNum;

	public TelephonePopubwindowAdapter(Context context,List<String> phoneNum) {
		this.context = context;
		this.phoneNum = phoneNum;
	}

	@Override
	public int getCount() {
		return phoneNum.size();
	}

	@Override
	public Object getItem(int postion) {
		return phoneNum.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The id is just the position, since rows have no other key.
		return postion;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder = null;
		if(contentView == null){
			holder = new Holder();
			contentView = View.inflate(context, R.layout.telephone_popubwindow_item, null);
			holder.phoneNum = (TextView) contentView.findViewById(R.id.des_num);
			contentView.setTag(holder);
		}else{
			// A recycled row keeps its holder, so only the text is set again below.
			holder = (Holder) contentView.getTag();
		}
		holder.phoneNum.setText(phoneNum.get(position));
		return contentView;
	}

	

}
