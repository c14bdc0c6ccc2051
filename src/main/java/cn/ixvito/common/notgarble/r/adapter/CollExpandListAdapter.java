/*
 * Backs an expandable list of CarCanons groups, each showing a logo, a name and an arrow, with
 * that group's CanonArticle titles as children. Group logos load through a FinalBitmap loader set
 * up in the constructor, and an empty logo URL shows the launcher icon instead. The arrow is drawn
 * from each group's isExpand flag, which this adapter sets only in expandGroupArrow and
 * collapseGroupArrow. Callers therefore call those methods alongside expanding or collapsing to
 * keep the arrows in step.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.CanonArticle;
import cn.ixvito.common.notgarble.unr.bean.CarCanons;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CollExpandListAdapter extends BaseExpandableListAdapter {
  
    private Context context;
    private List<CarCanons> groupList;
    /**
     * Holds each group's canonArticles list by reference and is built once in the constructor from
     * the groups present then. getChild and getChildrenCount read it, while setChildViewData reads
     * groupList directly.
     */
    private List<List<CanonArticle>> childList;
    private FinalBitmap mFinalBitmap;
  
    public CollExpandListAdapter(Context c, List<CarCanons> gList) {
    	initFinalBitmap(c);
        this.context = c;
        this.groupList = gList;
        initChildList(gList);
    }
  
    /**
     * Clears the flag only for pos, and other groups keep theirs; a pos outside the list changes
     * nothing but still refreshes.
     */
    public void collapseGroupArrow(int pos) {
        CarCanons fg;
        for(int i = 0; i < groupList.size(); i++) {
            fg = groupList.get(i);
            if(pos == i) {
                fg.isExpand = false;
            }
        }
        notifyDataSetChanged();
    }
  
    /**
     * Leaves at most one group flagged: pos becomes true and every other group false, so expanding
     * 2 after 0 turns 0's arrow back.
     */
    public void expandGroupArrow(int pos) {
        CarCanons fg;
        for(int i = 0; i < groupList.size(); i++) {
            fg = groupList.get(i);
            if(pos == i) {
                fg.isExpand = true;
            }else {
                fg.isExpand = false;
            }
        }
        notifyDataSetChanged();
    }
  
    private void initChildList(List<CarCanons> gList) {
        childList = new ArrayList<List<CanonArticle>>();
        for(int i = 0; i < gList.size(); i++) {
        	childList.add(gList.get(i).canonArticles);
        }
    }
    
    /**
     * Sets the image shown while a logo loads and the one shown if loading fails.
     */
    private void initFinalBitmap(Context context) {
        mFinalBitmap = FinalBitmap.create(context);
        mFinalBitmap.configLoadingImage(R.drawable.ic_launcher);
        mFinalBitmap.configLoadfailImage(R.drawable.app_logo);
    }
    
  
    private void setChildViewData(ViewHolder holder, final int groupPosition, final int childPosition, boolean isLastChild) {
    	CanonArticle fc = groupList.get(groupPosition).canonArticles.get(childPosition);
    	if(fc != null) {
    		holder.childTitleTV.setText(fc.title);
    	}
    }
  
    private void setGroupViewData(ViewHolder holder, int groupPosition, boolean isExpanded) {
    	CarCanons fg = groupList.get(groupPosition);
  
    	if(fg != null) {
    		String logoUrl = fg.categoryImg;
    		// With no URL there is no request; the launcher icon is set directly, which also
    		// replaces any logo left in a recycled view.
    		if(TextUtils.isEmpty(logoUrl)){
    			holder.groupLogoImage.setImageResource(R.drawable.ic_launcher);
    		}else{
    				mFinalBitmap.display(holder.groupLogoImage, logoUrl);
    		}
    		holder.groupTitleTV.setText(fg.name);
    		// Uses fg.isExpand rather than the isExpanded argument, so the arrow reflects only the
    		// flags set by the two arrow methods.
    		if(fg.isExpand) {
    			holder.groupArrowImage.setImageResource(R.drawable.zuixin_down);
    		}else {
    			holder.groupArrowImage.setImageResource(R.drawable.arrow_expand);
    		}
    	}
    }
  
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }
  
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the positions themselves; hasStableIds returns false.
        return childPosition;
    }
  
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            // Group and child rows share one ViewHolder class; child rows fill only childTitleTV.
            convertView = View.inflate(context, R.layout.item_child, null);
            holder.childTitleTV = (TextView) convertView.findViewById(R.id.childTitle);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        setChildViewData(holder, groupPosition, childPosition, isLastChild);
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
    	ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_group, null);
            holder.groupLogoImage = (ImageView) convertView.findViewById(R.id.groupLogo);
            holder.groupTitleTV = (TextView) convertView.findViewById(R.id.groupTitle);
            holder.groupArrowImage = (ImageView) convertView.findViewById(R.id.groupArrow);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        setGroupViewData(holder, groupPosition, isExpanded);
        return convertView;
    }
  
    @Override
    public boolean hasStableIds() {
        return false;
    }
  
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list delivers child clicks.
        return true;
    }
}
