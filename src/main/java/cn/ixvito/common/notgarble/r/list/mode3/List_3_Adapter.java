/*
 * Presents a flat ModuleData list as rows of two items, the left at index 2*position and the right
 * at 2*position+1. getView records each row's pair in map, and marks in isShow whether the row has
 * a right item. An image tap looks the item up again in map by row and column and posts it to the
 * handler supplied by the activity. update changes collect counts by uuid and redraws the list.
 */
package cn.ixvito.common.notgarble.r.list.mode3;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.biz.ModelBiz;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class List_3_Adapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	/**
	 * Replaced by the list given to the constructor; addToListBack and update change that list in
	 * place.
	 */
	private List<ModuleData> moduleData = new ArrayList<ModuleData>();
	/**
	 * Maps a row position to true once getView has bound a right item for it; no code here ever
	 * stores false or removes an entry.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> isShow = new HashMap<Integer, Boolean>();
	
	/**
	 * Maps a row position to its pair, with key 1 for the left item and key 2 for the right;
	 * getView fills it and startImageText reads it when an image is tapped.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Map<Integer, ModuleData>> map = new HashMap<Integer, Map<Integer, ModuleData>>();

	/**
	 * Fields rather than locals; they hold the pair of the row currently being bound.
	 */
	ModuleData modulelist1;
	ModuleData modulelist2;

	public List_3_Adapter(Context context, List<ModuleData> moduleData, HomeIcon homeIcon, ModelBiz modelBiz,
			Handler handler) {
		this.context = context;
		this.moduleData = moduleData;
		this.handler = handler;
	}

	public void addToListBack(List<ModuleData> list) {
		if (list != null && list.size() > 0) {
			moduleData.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Rows are half the item count, rounded up: 4 items give 2 rows, 5 give 3, 1 gives 1 and
		// an empty list gives 0.
		return moduleData.size() != 1 ? (moduleData.size() % 2 == 0 ? moduleData.size() / 2 : (moduleData.size() / 2 + 1)) : 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items; taps reach the activity through the image listeners
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call makes a new pair map, so a row's entry in this.map always holds its latest
		// binding.
		Map<Integer, ModuleData> map = new HashMap<Integer, ModuleData>();
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_list3_module_tms2, null);

			holder.view = convertView.findViewById(R.id.list2);
			holder.itemtitle = (TextView) convertView.findViewById(R.id.itemtitle);
			holder.image = (BImageView) convertView.findViewById(R.id.image);
			holder.heart = (ImageView) convertView.findViewById(R.id.image_hot);
			holder.count = (TextView) convertView.findViewById(R.id.count);

			holder.itemtitle2 = (TextView) convertView.findViewById(R.id.itemtitle2);
			holder.image2 = (BImageView) convertView.findViewById(R.id.image2);
			holder.heart2 = (ImageView) convertView.findViewById(R.id.image_hot2);
			holder.count2 = (TextView) convertView.findViewById(R.id.count2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

			modulelist1 = moduleData.get(position * 2);
			map.put(1, modulelist1);
			// The right item exists only when its index is in range; with 5 items, row 2 binds
			// index 4 and has no right item.
			if ((position * 2 + 1) < moduleData.size()) {
				modulelist2 = moduleData.get(position * 2 + 1);
				map.put(2, modulelist2);
				isShow.put(position, true);
			}
			this.map.put(position, map);
			// Reading back from this.map sets modulelist2 to null when the row has no right item,
			// which clears the value left by an earlier row.
			modulelist1 = this.map.get(position).get(1);
			modulelist2 = this.map.get(position).get(2);

		
		int count1 = modulelist1.collectCount;
		// Counts up to 999 show as the number itself, and larger counts show as "999+".
		if (count1 <= 999) {
			String itemCount1 = (count1 + "").trim();
			holder.count.setText(itemCount1);
		} else {
			holder.count.setText("999+");
		}
		holder.itemtitle.setText(modulelist1.title);

		if (modulelist2 != null) {
			int count2 = modulelist2.collectCount;
			if (count2 <= 999) {
				String itemCount2 = (count2 + "").trim();
				holder.count2.setText(itemCount2);
			} else {
				holder.count2.setText("999+");
			}

			holder.itemtitle2.setText(modulelist2.title);

			if (modulelist2.urls != null && modulelist2.urls.size() > 0) {
				holder.image2.setURL_S(modulelist2.urls.get(0));
			}
		}
		// 第一个图片
		if (modulelist1.urls != null && modulelist1.urls.size() > 0) {
			holder.image.setURL_S(modulelist1.urls.get(0));
		}

		// The right half is shown only for rows marked in isShow; while isShow is empty the check
		// is skipped and the view keeps its current visibility.
		if (isShow.size() > 0) {
			if (isShow.get(position) != null && isShow.get(position)) {
				holder.view.setVisibility(View.VISIBLE);
			} else {
				holder.view.setVisibility(View.INVISIBLE);
			}
		}
		// A list with a single item always hides the right half.
		if (moduleData.size() == 1) {
			holder.view.setVisibility(View.INVISIBLE);
		}
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startImageText(moduleData.get(position * 2), position, 1);
			}
		});
		holder.image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startImageText(moduleData.get(position * 2 + 1), position, 2);
			}
		});
		return convertView;
	}

	/**
	 * Sends the item stored in map for postion and column (1 left, 2 right) to the handler, with
	 * the column in arg1, so the activity handles the tap on its own thread.
	 */
	public void startImageText(ModuleData data, int postion, int column) {
		final ModuleData moduleData = this.map.get(postion).get(column);
		Message message = new Message();
		message.obj = moduleData;
		message.arg1 = column;
		handler.sendMessage(message);
	}

	class Holder {
		public TextView itemtitle, count;
		public TextView itemtitle2, count2;
		public ImageView heart, heart2;
		public View view;
		public BImageView image;
		public BImageView image2;
	}

	/**
	 * For every item whose uuid matches, flips the collected flag and moves the count by one, but
	 * only when the flag actually changes; for example, an uncollected item with count 0 becomes
	 * collected with count 1 after update(uuid, true).
	 */
	public void update(String uuid, boolean isCollect) {
		for (int i = 0; i < moduleData.size(); i++) {
			ModuleData data = moduleData.get(i);
			if (StringUtils.isNotEmpty(uuid) && uuid.equals(data.uuid)) {
				if (data.isCollected != isCollect) {
					if (data.isCollected) {
						data.collectCount = data.collectCount - 1;
					} else {
						data.collectCount = data.collectCount + 1;
					}
					data.isCollected = isCollect;
				}
			}
		}
		notifyDataSetChanged();
	}
}
