/*
 * Shows custom form data as an expandable list that keeps one group open. request posts the module
 * UUID from the centerIcon extra with start 0 and limit 10000, so everything comes in one reply
 * under request id 1. onSuccess accepts a reply whose code is "200", parses its result field with
 * Gson and either shows the tip for an empty list or builds an adapter. The group handlers keep
 * the adapter's arrow indicators in step with the open group.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.ixvito.common.notgarble.r.adapter.MyCustomFormAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.MyCustomForm;

import com.google.gson.Gson;

import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomFormActivity extends BaseHttpTitleActivity implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener
{

	private static final String TAG = MyCustomFormActivity.class.getSimpleName();
	ExpandableListView expandableListView;
	private CenterIcon centerIcon;
	MyCustomForm myCustomForm;
	MyCustomFormAdapter adapter;

	private void setDate(MyCustomForm myCustomForm)
	{
		// Each call replaces the adapter rather than appending to it.
		adapter = new MyCustomFormAdapter(this,myCustomForm.formDatas);
		expandableListView.setAdapter(adapter);
	}

	@Override
	protected int getContentView()
	{
		Intent intent = getIntent();
		centerIcon = (CenterIcon) intent.getSerializableExtra("centerIcon");
		return R.layout.activity_my_custom_form;
	}

	@Override
	protected String getTitleString()
	{
		return centerIcon.title;
	}

	@Override
	protected void initView(View view)
	{
		expandableListView = (ExpandableListView) findViewById(R.id.expandlist);
		expandableListView.setOnGroupExpandListener(this);
		expandableListView.setOnGroupCollapseListener(this);
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnChildClickListener(this);
	}

	@Override
	protected boolean isReturn()
	{
		return true;
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{

		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		// A tap on an open group will collapse it, so its arrow is reset first; returning false
		// lets the list collapse it.
		if (adapter != null
				&& expandableListView.isGroupExpanded(groupPosition)) {
			adapter.collapseGroupArrow(groupPosition);
		}
		return false;
	}

	@Override
	public void onGroupCollapse(int groupPosition)
	{

	}

	@Override
	public void onGroupExpand(int groupPosition)
	{
		if (adapter != null) {
			// Expanding group 2 of four collapses groups 0, 1 and 3 and resets their arrows before
			// marking group 2.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if (groupPosition != i) {
					expandableListView.collapseGroup(i);
					adapter.collapseGroupArrow(i);
				}

			}
			adapter.expandGroupArrow(groupPosition);
		}
	}

	@Override
	protected void onSuccess(String result, int id)
	{
		// Only replies to request id 1 are handled.
		if (id == 1) {
			Logger.d(TAG, "result=" + result);
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				// org.json's getString coerces values, so a numeric 200 also matches "200".
				if ("200".equals(jsonObject.getString("code"))) {
					Gson gson = new Gson();
					myCustomForm = gson.fromJson(jsonObject.getString("result"), MyCustomForm.class);
					// A null or empty form list shows the tip instead of building an adapter;
					// parse errors are printed and leave the screen as it was.
					if (myCustomForm.formDatas==null||myCustomForm.formDatas.isEmpty()) {
						showTip();
					} else {
						setDate(myCustomForm);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void reLoad()
	{

	}

	@Override
	protected void request()
	{
		// The full URL is only logged, since postDialog takes the resource id.
		String url = ServiceApplication.getInstance().host + getString(R.string.custom_form);
		Logger.d(TAG, url);
		JSONObject param = new JSONObject();
		try
		{
			param.put("moduleUUID", centerIcon.param);
			param.put("start", 0);
			// A limit of 10000 with start 0 fetches all forms in a single page.
			param.put("limit",10000);
			postDialog(R.string.custom_form, param,1);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
