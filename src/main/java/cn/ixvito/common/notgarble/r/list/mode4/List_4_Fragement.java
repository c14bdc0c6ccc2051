/*
 * Draws one page of List_4_Activity: the item's title, content and first image, with a text
 * overlay that follows the activity's isShow flag. A tap anywhere on the page flips that flag, and
 * the activity then applies it to every page.
 */
package cn.ixvito.common.notgarble.r.list.mode4;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;

public class List_4_Fragement extends BaseHttpFragment {

	List_4_Activity activity;
	private ModuleData data;
	private BImageView image_title_item_image;
	private TextView image_title_item_title;
	private TextView image_title_item_content;
	private View item_rl;

	@Override
	protected int getCreateView() {
		// The cast means this fragment must be hosted by List_4_Activity.
		activity = (List_4_Activity) getActivity();
		return R.layout.list_4_item;
	}

	@Override
	protected void initView(View view) {
		// The item comes from the arguments under the activity's FRAGMENT_KEY.
		data = (ModuleData) getArguments().getSerializable(List_4_Activity.FRAGMENT_KEY);
		image_title_item_image = (BImageView) view.findViewById(R.id.image_title_item_image);
		image_title_item_title = (TextView) view.findViewById(R.id.image_title_item_title);
		image_title_item_content = (TextView) view.findViewById(R.id.image_title_item_content);
		item_rl = view.findViewById(R.id.item_rl);
		// Pages built after a toggle start in the activity's current overlay state.
		showView(activity.isShow);
		
		image_title_item_title.setText(data.title);
		image_title_item_content.setText(data.content);
		
		if(data.urls != null && data.urls.size() > 0){
			// Only the first image URL is loaded; an item without URLs leaves the image view
			// unset.
			image_title_item_image.setURL_L(data.urls.get(0));
		}
		
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				activity.isShow = !activity.isShow;
				activity.updateView();
			}
		});
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		
	}

	@Override
	protected void reLoad() {
		
	}

	@Override
	protected void request() {
		
	}

	public void showView(boolean show) {
		if (show) {
			item_rl.setVisibility(View.VISIBLE);
		} else {
			item_rl.setVisibility(View.GONE);
		}
	}

}
