/*
 * Turns a list of BaseHomeBean entries into grid cells, and HomeActivity_15 uses it for its popup
 * grid. getView inflates home_15_item_layout only for a new cell and keeps its four child views in
 * a ViewHolder stored as the view's tag. setData then styles the cell from the bean at that
 * position. Icons and circular backgrounds are drawables looked up by a name built from the
 * position, so the drawable set must follow the m_icon and m_bg numbering.
 */
package cn.ixvito.common.notgarble.r.home.model_15;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.MyBaseAdapter;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.CircleImageView;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;

import java.util.List;

public class Home15GridAdapter extends MyBaseAdapter<BaseHomeBean> {

    public Home15GridAdapter(List<BaseHomeBean> list, Context context) {
        super(list, context);
    }

    private void setData(int position, ViewHolder holder) {
        BaseHomeBean bean = mList.get(position);

        String str = bean.title;

        // Titles of 6 to 12 characters break after the sixth. Longer ones are cut to 12: a
        // 15-character title shows characters 0-5, a newline, then 6-11. Titles under 6 characters
        // stay whole.
        if (str.length() >= 6 && str.length() <= 12) {
            String s1 = str.substring(0, 6) + "\n";
            String s2 = str.substring(6, str.length());
            holder.home_15_title.setText(s1 + s2);
        } else if (str.length() > 12) {
            String s1 = str.substring(0, 6) + "\n";
            String s2 = str.substring(6, 12);
            holder.home_15_title.setText(s1 + s2);
        } else {
            holder.home_15_title.setText(str);
        }

        holder.home_15_title.setTextColor(Color.parseColor(bean.fontcolor));
        holder.bImageView.setImageResource(getResId(position));

        // mutate() gives this cell its own drawable state, so its color change does not spread to
        // other cells that share the layout's background.
        GradientDrawable drawable = (GradientDrawable) holder.ll_home_15_item.getBackground().mutate();
        String color = "";
        // A 9-character value such as #80FF0000 loses the # and its two alpha digits and becomes
        // #FF0000; other lengths go to parseColor unchanged.
        if (bean.bgcolor.length() == 9) {
            color = "#" + bean.bgcolor.substring(3);
        } else {
            color = bean.bgcolor;
        }
        drawable.setColor(Color.parseColor(color));
        holder.ll_home_15_item.setBackgroundDrawable(drawable);

        holder.ll_home_15_item_container.setImageResource(getResIdForbg(position));

        // Both branches set the visibility because a recycled cell may still be GONE from an
        // earlier position.
        if ("hide".equals(bean.fontdisplay)) {
            holder.home_15_title.setVisibility(View.GONE);
        } else {
            holder.home_15_title.setVisibility(View.VISIBLE);
        }

        if ("hide".equals(bean.micondisplay)) {
            holder.bImageView.setVisibility(View.GONE);
        } else {
            holder.bImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the drawable name from the 1-based position, so position 0 resolves m_icon1;
     * getIdentifier returns 0 when no such drawable exists.
     */
    public int getResId(int index) {
        String resourceId = "m_icon";
        resourceId += (index + 1);
        return context.getResources().getIdentifier(resourceId, "drawable", context.getPackageName());
    }

    /**
     * Same lookup as getResId with the m_bg prefix, so position 2 gives m_bg3.
     */
    public int getResIdForbg(int index) {
        String resourceId = "m_bg";
        resourceId += (index + 1);
        return context.getResources().getIdentifier(resourceId, "drawable", context.getPackageName());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new cell is inflated and searched; a recycled one reuses the holder kept in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.home_15_item_layout, null);

            holder.ll_home_15_item = (RelativeLayout) convertView.findViewById(R.id.ll_home_15_item);
            holder.ll_home_15_item_container = (CircleImageView) convertView
                    .findViewById(R.id.ll_home_15_item_container);
            holder.bImageView = (BImageView) convertView.findViewById(R.id.iv_model_15_icon);
            holder.home_15_title = (TextView) convertView.findViewById(R.id.home_15_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setData(position, holder);

        return convertView;
    }
}
