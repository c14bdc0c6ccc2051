/*
 * Fetches one activity's details by the uuid passed in the intent, posted as showTimeUUID.
 * onSuccess parses the reply into ModuleDataResult and passes it to setData only when it is
 * non-null and reports success.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActvityDetailActivity extends BaseHttpTitleActivity {

	private BImageView	image;

	private TextView	name;
	private TextView	time;
	private TextView	info;
	private LinearLayout	ll;

	@Override
	protected int getContentView() {
		return R.layout.activity_actvity_detail;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.my_actvity_detail);
	}

	@Override
	protected void initView(android.view.View view) {
		// The image is looked up in the passed view, while the other views go through the
		// activity.
		image=(BImageView) view.findViewById(R.id.image);
		ll=(LinearLayout) findViewById(R.id.item_no_tag);
		name=(TextView) findViewById(R.id.name);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onSuccess(String result, int id) {
		try {
			ModuleDataResult o = GsonUtils.getBean(result, ModuleDataResult.class);
			// The null check covers a reply that parses to nothing; parse errors are printed and
			// skipped.
			if (o != null) {
				if (o.isSuccess()) {
					setData(o);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void request() {
		try {
			JSONObject param = new JSONObject();
			// With no uuid extra the value is null, and org.json's put with a null value leaves
			// the key out of the request.
			param.put("showTimeUUID", getIntent().getStringExtra("uuid"));
			post(R.string.activity, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setData(ModuleDataResult p) {
		
	}
}
