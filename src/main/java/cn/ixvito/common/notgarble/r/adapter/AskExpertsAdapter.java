/*
 * Binds each AskExpertInfo to a row showing the asker's avatar, name, question title and date, and
 * recycles rows through Holder.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.AskExpertInfo;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class AskExpertsAdapter extends MyBaseAdapter<AskExpertInfo> {

	public AskExpertsAdapter(List<AskExpertInfo> mList, Context context) {
		super(mList, context);
	}

	class Holder {
		BImageView useImage;
		TextView createByName;
		TextView title;
		TextView createDate;
		ImageView showDatil;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AskExpertInfo info = mList.get(position);
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_ask_experts, null);
			holder.useImage = (BImageView) convertView.findViewById(R.id.use_image);
			holder.createByName = (TextView) convertView.findViewById(R.id.about_text);
			holder.title = (TextView) convertView.findViewById(R.id.experts_title);
			holder.createDate = (TextView) convertView.findViewById(R.id.experts_time);
			holder.showDatil = (ImageView) convertView.findViewById(R.id.show_datil);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		/*加载头像*/
		if (StringUtils.isNotEmpty(info.createByUrl)) {
			// An empty or missing URL is passed to setPhoto as null rather than as an empty
			// string.
			holder.useImage.setPhoto(info.createByUrl);
		} else {
			holder.useImage.setPhoto(null);
		}

		// A missing name falls back to the default_proposer string.
		if (StringUtils.isEmpty(info.createByName)) {
			holder.createByName.setText(context.getString(R.string.default_proposer));
		} else {
			holder.createByName.setText(info.createByName);
		}
		holder.title.setText(info.title);
		// Dashes become dots, so "yyyy-MM-dd" shows as "yyyy.MM.dd". An empty date leaves the
		// recycled row's text unchanged.
		if (StringUtils.isNotEmpty(info.createDate)) {
			holder.createDate.setText(info.createDate.replace("-", "."));
		}

		return convertView;
	}

	@Override
	public AskExpertInfo getItem(int position) {
		return mList.get(position);
	}
}
