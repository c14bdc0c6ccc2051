/*
 * Feeds an ExpandableListView with level-2 categories as groups and their level-3 children packed
 * two per row. The constructor copies each group's children list into childrenList;
 * getChildrenCount halves its size, rounding up, and child row n shows item 2n on the left and
 * 2n+1 on the right. Group and child rows share one ViewHolder class, filled by setGroupViewData
 * or setChildViewData. Child title taps call back into ProCenListActivity_3, so the context passed
 * in must be that activity, and the arrow icon toggles its group through the ExpandableListView
 * given to the constructor.
 */
package cn.ixvito.common.notgarble.r.productcenter3;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel3;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProCenExpandListAdapter extends BaseExpandableListAdapter {

	Context context;
	private List<ChildrenLevel2> groupList;
	/**
	 * Entry i is the same list object as groupList.get(i).children, null included; childrenList
	 * itself stays null when groupList is null.
	 */
	private List<List<ChildrenLevel3>> childrenList;
	ExpandableListView expandableListView;
	/**
	 * One loader per adapter, showing the same resource while loading and when loading fails.
	 */
	private FinalBitmap mFinalBitmap;
	
	public ProCenExpandListAdapter(Context context2, List<ChildrenLevel2> data,
			ExpandableListView mExpandableListView) {
		this.context = context2;
		this.groupList=data;
		this.expandableListView=mExpandableListView;
		
		initFinalBitmap(context2);
		initChildData();
	}
	
	/**
	 * 初始化子view的数据
	 */
	private void initChildData() {
		// With a null groupList, childrenList stays null, so getChild returns null and
		// getChildrenCount returns 0.
		if(groupList!=null){
			childrenList=new ArrayList<List<ChildrenLevel3>>();
			for(int i=0;i<groupList.size();i++){
				childrenList.add(groupList.get(i).children);
			}
		}
	}

	/**
	 * 初始化图片加载工具类
	 * @param context2
	 */
	private void initFinalBitmap(Context context2) {
		mFinalBitmap = FinalBitmap.create(context);
		mFinalBitmap.configLoadingImage(2130838124);
		mFinalBitmap.configLoadfailImage(2130838124);
	}
	

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the flat children list with childPosition directly, whereas the rows built by
		// getChildView use childPosition*2 and childPosition*2+1.
		return childrenList!=null?childrenList.get(groupPosition).get(childPosition):null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_promotional_list_child_cell, null);
			holder.leftTitleTV=(TextView)convertView.findViewById(R.id.tv_prodcen_child_lefttitle);
			holder.rightTitleTV=(TextView)convertView.findViewById(R.id.tv_prodcen_child_rightttitle);
			holder.leftView=convertView.findViewById(R.id.v_prodcen_left_line);
			holder.rightView=convertView.findViewById(R.id.v_prodcen_right_line);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Binding is done on every call, so the listeners are rebuilt for whatever group and row a
		// recycled view now shows.
		setChildViewData(holder,groupPosition,childPosition,isLastChild);
		return convertView;
	}

	/**
	 * 设置子类view数据和监听事件
	 * @param holder
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 */
	private void setChildViewData(ViewHolder holder, int groupPosition,
			final int childPosition, boolean isLastChild) {
		// The listeners capture this list and childPosition, so a tap resolves against the row as
		// it was last bound.
		final List<ChildrenLevel3> child = childrenList.get(groupPosition);
		holder.leftTitleTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Row n's left title maps to item 2n: row 2 opens item 4.
				ChildrenLevel3 bean = child.get(childPosition*2);
				((ProCenListActivity_3)context).startProductListActivity(bean.uuid, bean.name);
			}
		});
		holder.rightTitleTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With 5 items, row 2 checks 5 < 5 and does nothing, so the empty right cell of
				// the last row stays inert.
				if(childPosition*2+1<child.size()){
					ChildrenLevel3 bean = child.get(childPosition*2+1);
					((ProCenListActivity_3)context).startProductListActivity(bean.uuid, bean.name);
				}
			}
		});
		
		setChildText(holder,childPosition,child);
		setViewLineVisibility(holder,groupPosition,childPosition);
	}

	/**
	 * 设置分割线是否显示
	 * @param holder
	 * @param groupPosition 
	 * @param childPosition
	 */
	private void setViewLineVisibility(ViewHolder holder, int groupPosition, int childPosition) {
		// Divider lines are hidden only on a group's last row: 5 items make 3 rows, and row 2
		// hides them.
		if(getChildrenCount(groupPosition)==childPosition+1){
			holder.leftView.setVisibility(View.GONE);
			holder.rightView.setVisibility(View.GONE);
		}else{
			holder.leftView.setVisibility(View.VISIBLE);
			holder.rightView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置子cell的标题
	 * @param holder
	 * @param childPosition
	 * @param children 
	 */
	private void setChildText(ViewHolder holder, int childPosition, List<ChildrenLevel3> children) {
		ChildrenLevel3 leftBean = children.get(childPosition*2);
		holder.leftTitleTV.setText(leftBean.name);
		// For an odd-length list the last row's right cell is blanked and made unclickable.
		// setOnClickListener in setChildViewData runs before this on every bind and makes the view
		// clickable again, so a recycled view regains clickability when it next shows a full row.
		if(childPosition*2+1<children.size()){
			ChildrenLevel3 rightBean = children.get(childPosition*2+1);
			holder.rightTitleTV.setText(rightBean.name);
		}else{
			holder.rightTitleTV.setText("");
			holder.rightTitleTV.setClickable(false);
		}
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int num=0;
		if(childrenList!=null&&childrenList.get(groupPosition)!=null){
			num=childrenList.get(groupPosition).size();
			// The row count is the item count halved and rounded up: 5 items give 3 rows, 4 give
			// 2. A null children list gives no rows.
			if(num%2==0){
				num=num/2;
			}else{
				num=num/2+1;
			}
		}
		return num;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Both group accessors treat a null groupList as empty.
		return groupList!=null?groupList.get(groupPosition):null;
	}

	@Override
	public int getGroupCount() {
		return groupList!=null?groupList.size():0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_promotional_list_group_cell, null);
			holder.IconIV=(ImageView)convertView.findViewById(R.id.iv_prodcen_group_icon);
			holder.arrowIV=(ImageView)convertView.findViewById(R.id.iv_prodcen_group_arrow);
			holder.titleTV=(TextView)convertView.findViewById(R.id.tv_prodcen_group_title);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		setGroupViewData(holder,groupPosition,isExpanded);
		return convertView;
	}

	/**
	 * 设置父类Group的视图数据
	 * @param holder
	 * @param groupPosition
	 * @param isExpanded
	 */
	private void setGroupViewData(ViewHolder holder, final int groupPosition,
			boolean isExpanded) {
		ChildrenLevel2 bean = groupList.get(groupPosition);
		// TextUtils.isEmpty covers both null and "", and both show the fixed resource instead of
		// loading an image.
		if(TextUtils.isEmpty(bean.url)){
			holder.IconIV.setImageResource(2130838124);
		}else{
			mFinalBitmap.display(holder.IconIV, bean.url);
		}
		holder.titleTV.setText(bean.name);
		
		// The arrow is hidden only for a non-null empty children list; a null list leaves it
		// visible and clickable, while getChildrenCount reports 0 rows for it.
		if(bean.children!=null&&bean.children.size()<=0){
			holder.arrowIV.setVisibility(View.INVISIBLE);
			holder.arrowIV.setClickable(false);
		}else{
			holder.arrowIV.setVisibility(View.VISIBLE);
			holder.arrowIV.setClickable(true);
		}
		
		// The arrow toggles its own group directly; ProCenListActivity_3's expand listener then
		// collapses every other group.
		holder.arrowIV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(expandableListView.isGroupExpanded(groupPosition)){
					expandableListView.collapseGroup(groupPosition);
				}else{
					expandableListView.expandGroup(groupPosition);
				}
			}
		});
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/* 
	 *子类和父类用同一ViewHolder
	 */
	class ViewHolder{
		/**
		 * Child rows fill leftTitleTV, rightTitleTV, leftView and rightView; group rows fill
		 * titleTV, IconIV and arrowIV.
		 */
		private TextView leftTitleTV,rightTitleTV;
		private View leftView,rightView;
		private TextView titleTV;
		private ImageView IconIV,arrowIV;
	}
}
