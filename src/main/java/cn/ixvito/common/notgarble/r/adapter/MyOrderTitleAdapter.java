package cn.ixvito.common.notgarble.r.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.ixvito.common.notgarble.r.widget.synsc.BaseHorizontalAdapter;

import java.util.List;

/**
 * Tabs of a tab strip (MyHorizontalScrollView), one titled button per title.
 */
public class MyOrderTitleAdapter extends BaseHorizontalAdapter {

	private final Context context;
	private final List<String> titles;

	public MyOrderTitleAdapter(Context context, List<String> titles) {
		this.context = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public RadioButton getView(int position, ViewGroup parent) {
		RadioButton button = new RadioButton(parent.getContext());
		button.setButtonDrawable(null);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(15);
		button.setTextColor(Color.DKGRAY);
		button.setText(titles.get(position));
		return button;
	}
}
