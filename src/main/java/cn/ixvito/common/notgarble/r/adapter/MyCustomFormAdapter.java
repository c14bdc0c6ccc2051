/*
 * Displays custom form results in an expandable list. Each group header shows a title and the
 * first three label/value pairs of its result, and the children are the remaining pairs. The
 * constructor splits every result's content once: items 0 to 2 are copied onto the result's lable
 * and value fields, and items from index 3 on go into childList at the same index.
 * expandGroupArrow and collapseGroupArrow set the isExpand flag that getGroupView reads to pick
 * the arrow image. They change only the arrow and the redraw, not which groups the list has
 * expanded.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.CustomFormResult;
import cn.ixvito.common.notgarble.unr.bean.CustomFormResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 自定义表单Adapter
 */
public class MyCustomFormAdapter extends BaseExpandableListAdapter {

	private List<CustomFormResult> groupList;
	/**
	 * Parallel to groupList: entry i holds the pairs beyond the third for group i, so a result
	 * with three or fewer pairs has an empty child list.
	 */
	private List<List<CustomFormResultItem>> childList;
	private Context context;

	public MyCustomFormAdapter(Context context, List<CustomFormResult> resultList) {
		
		this.context = context;
		this.groupList = resultList;
		
		// childList is built only here, and the group and child lookups read both lists by the
		// same index, so the two must keep the same length.
		initChildList(resultList);
	}
	
	private void initChildList(List<CustomFormResult> resultLists) {
		
		childList = new ArrayList<List<CustomFormResultItem>>();
		
		for (CustomFormResult result : resultLists) {
			// content must be non-null; a null list throws when its size is read.
			List<CustomFormResultItem> tmpList = result.content;//获取该组的条目
			
			List<CustomFormResultItem> itemList = new ArrayList<CustomFormResultItem>();
			
			for (int i = 0; i < tmpList.size(); i++) {//前三条放在组里，其余作为子条目
				CustomFormResultItem item = tmpList.get(i);
				// With five items, items 0, 1 and 2 fill the header pairs and items 3 and 4 become
				// the children. With fewer than three items, the unfilled header fields keep
				// whatever the result already held.
				if (i == 0) {
					result.lable1 = item.label;
					result.value1 = item.value;
				} else if (i == 1) {
					result.lable2 = item.label;
					result.value2 = item.value;
				} else if (i == 2) {
					result.lable3 = item.label;
					result.value3 = item.value;
				} else if (i > 2) {
					itemList.add(item);
				}
			}
			
			childList.add(itemList);
		}
	}
	
	public void collapseGroupArrow(int groupPosition) {
		// Clears only the given position and leaves the other groups' flags as they are; an
		// out-of-range position changes nothing, but the list still redraws.
		for (int i = 0; i < groupList.size(); i++) {
			CustomFormResult result = groupList.get(i);
			if (groupPosition == i) {
				result.isExpand = false;//收起该组的展开按钮
			}
		}
		notifyDataSetChanged();
	}

	public void expandGroupArrow(int groupPosition) {
		// Sets the chosen group and clears every other, so at most one arrow shows as open; a
		// position outside the list clears them all.
		for (int i = 0; i < groupList.size(); i++) {
			CustomFormResult result = groupList.get(i);
			
			if (groupPosition == i) {
				result.isExpand = true;//展开该组的展开按钮
			} else {
				result.isExpand = false;//收起其他组的展开按钮
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within the group, so they repeat across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = View.inflate(context, 2130903263, null);
			holder.childLable = (TextView) convertView.findViewById(R.id.child_custom_name_lable);
			holder.childValue = (TextView) convertView.findViewById(R.id.child_custom_name_value);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		CustomFormResultItem item = childList.get(groupPosition).get(childPosition);
		
		holder.childLable.setText(item.label);
		holder.childValue.setText(item.value);
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = View.inflate(context, 2130903264, null);
			holder.title = (TextView) convertView.findViewById(R.id.custom_form_title);
			holder.formSelectImg = (ImageView) convertView.findViewById(R.id.custom_form_select_img);
			
			holder.lable1 = (TextView) convertView.findViewById(R.id.custom_name_lable_1);
			holder.lable2 = (TextView) convertView.findViewById(R.id.custom_name_lable_2);
			holder.lable3 = (TextView) convertView.findViewById(R.id.custom_name_lable_3);
			
			holder.value1 = (TextView) convertView.findViewById(R.id.custom_name_value_1);
			holder.value2 = (TextView) convertView.findViewById(R.id.custom_name_value_2);
			holder.value3 = (TextView) convertView.findViewById(R.id.custom_name_value_3);
			
			convertView.setTag(holder);
			
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		CustomFormResult result = groupList.get(groupPosition);
		
		holder.title.setText(result.title);
		
		// All header fields are set on every bind so that a recycled view never keeps another
		// group's values; a null field shows as empty text.
		holder.lable1.setText(result.lable1);
		holder.lable2.setText(result.lable2);
		holder.lable3.setText(result.lable3);
		
		holder.value1.setText(result.value1);
		holder.value2.setText(result.value2);
		holder.value3.setText(result.value3);
		
		// The arrow follows the isExpand flag stored on the result, not the isExpanded argument
		// passed in by the list.
		if (result.isExpand) {
			holder.formSelectImg.setImageResource(2130837575);
		} else {
			holder.formSelectImg.setImageResource(2130837581);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions: the group index for groups and the index within the group for
		// children.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
