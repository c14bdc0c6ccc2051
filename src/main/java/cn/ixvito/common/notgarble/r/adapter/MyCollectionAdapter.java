/*
 * Shows saved collection entries, each with a title, content, source and collect icon, and lets
 * the user cancel them on the server. Taps on the icon are handed to a CollectClickListener.
 * cancel shows a confirmation dialog whose enter button runs a ConfirmListener. cancelCollect
 * posts the entry's dataUUID to a url built from the application host plus a string resource, and
 * hands the reply to CancelCollectCallback. update removes entries with a given uuid from the
 * local list and reports whether the list became empty.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.unr.bean.Collect;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionAdapter extends MyBaseAdapter<Collect> {
	private String url;
	private CommonDialog dialog;
	IphoneDialog iphoneDialog;
	
	public MyCollectionAdapter(List<Collect> list, Context context) {
		super(list, context);
		iphoneDialog = new IphoneDialog(context);
		iphoneDialog.setMessage(context.getString(2131165683));
		dialog = new CommonDialog(context);
		dialog.setMessage(context.getString(2131165684));
		// Built once per adapter, so a host changed after construction is not used by this
		// adapter.
		url = ServiceApplication.getInstance().host + mResources.getString(2131165947);
	}
	
	final void cancel(Collect collect) {
		// The cancel button has no listener; only the enter button runs ConfirmListener with this
		// entry.
		dialog.setCancelButton(context.getString(2131165686), null);
		dialog.setEnterButton(context.getString(2131165687), new ConfirmListener(this, collect));
		dialog.show();
	}
	
	final void cancelCollect(Collect collect) {
		try {
			JSONObject json = new JSONObject();
			// The request carries one form field, requestParams, which holds a JSON object with
			// the entry's dataUUID.
			json.put("dataUUID", collect.dataUUID);
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("requestParams", json.toString());
			finalHttp.post(url, ajaxParams, new CancelCollectCallback(this, collect));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void setData(Holder holder, int position) {
		Collect collect = mList.get(position);
		holder.title.setText(collect.title);
		holder.content.setText(collect.content);
		holder.from.setText(context.getString(2131165685) + collect.infoFrom);
		holder.collect.setOnClickListener(new CollectClickListener(this, collect));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(2130903261, null);
			holder.title = (TextView)convertView.findViewById(R.id.collection_title);
			holder.content = (TextView)convertView.findViewById(R.id.collection_content);
			holder.from = (TextView)convertView.findViewById(R.id.collection_information_source);
			holder.collect = (ImageView)convertView.findViewById(R.id.my_collection_collect);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}
	
	public boolean update(String uuid) {
		boolean isEmpty = false;
		if(!StringUtils.isEmpty(uuid)){
			for (int i = 0; i < mList.size(); i++) {
				Collect collect = mList.get(i);
				// Matches on uuid, while the server request sends dataUUID.
				if(collect != null && uuid.equals(collect.uuid)){
					mList.remove(i);
				}
			}
			notifyDataSetChanged();
			// True only when a uuid that StringUtils does not treat as empty was given and the
			// list is now empty; an empty uuid returns false and leaves the list untouched.
			isEmpty = (mList.size() == 0);
		}
		return isEmpty;
	}
}
