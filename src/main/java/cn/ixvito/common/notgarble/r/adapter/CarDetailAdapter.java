/*
 * Drives an expandable list where each CarProducts item is one group showing its name, price and
 * an arrow. Each group has exactly one child, which shows that same product's specifications. Both
 * getChild and getGroup return the product at the group index, so childPosition never matters.
 * Group and child rows are recycled through holders kept as view tags, and each spec row in a
 * child is shown or hidden by whether its value is empty.
 */
package cn.ixvito.common.notgarble.r.adapter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.CarProducts;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

public class CarDetailAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read directly by every getter; getGroupCount takes its size, so it must be non-null before
     * the list is shown.
     */
    private List<CarProducts> carProducts;

    public CarDetailAdapter(Context context, List<CarProducts> carProducts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.carProducts = carProducts;
    }

    /**
     * Ignores childPosition, since each group has a single child, and returns the group's own
     * product.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return carProducts.get(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Every child and group id is 0, which matches hasStableIds returning false.
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Child child;
        CarProducts carProduct;
        // First use builds a Child holder with each value TextView and the row that wraps it,
        // stored as the view's tag; recycled views get the holder back from the tag.
        if (convertView == null) {
            child = new Child();
            convertView = inflater.inflate(R.layout.item_car_detail_child, null);
            child.engine = (TextView) convertView.findViewById(R.id.item_car_detail_child_engine);
            child.transmission = (TextView) convertView.findViewById(R.id.item_car_detail_child_transmission);
            child.structure = (TextView) convertView.findViewById(R.id.item_car_detail_child_structure);
            child.size = (TextView) convertView.findViewById(R.id.item_car_detail_child_size);
            child.wheelBase = (TextView) convertView.findViewById(R.id.item_car_detail_child_wheelBase);
            child.warranty = (TextView) convertView.findViewById(R.id.item_car_detail_child_warranty);
            child.fuel = (TextView) convertView.findViewById(R.id.item_car_detail_child_fuel);
            child.warranty1 = (TextView) convertView.findViewById(R.id.item_car_detail_child_warranty1);
            child.driveMode = (TextView) convertView.findViewById(R.id.item_car_detail_child_driveMode);

            child.engine_ll = convertView.findViewById(R.id.item_car_detail_child_engine_ll);
            child.transmission_ll = convertView.findViewById(R.id.item_car_detail_child_transmission_ll);
            child.structure_ll = convertView.findViewById(R.id.item_car_detail_child_structure_ll);
            child.size_ll = convertView.findViewById(R.id.item_car_detail_child_size_ll);
            child.wheelBase_ll = convertView.findViewById(R.id.item_car_detail_child_wheelBase_ll);
            child.warranty_ll = convertView.findViewById(R.id.item_car_detail_child_warranty_ll);
            child.fuel_ll = convertView.findViewById(R.id.item_car_detail_child_fuel_ll);
            child.warranty1_ll = convertView.findViewById(R.id.item_car_detail_child_warranty1_ll);
            child.driveMode_ll = convertView.findViewById(R.id.item_car_detail_child_driveMode_ll);

            convertView.setTag(child);
        } else {
            child = (Child) convertView.getTag();
        }
        carProduct = carProducts.get(groupPosition);
        // Texts are set before the emptiness checks, so for an empty value the text is still
        // written but its row is hidden below. The engine gets an L suffix; fuel and the speed
        // value shown in the warranty1 row get string-resource suffixes.
        child.engine.setText(carProduct.engin + "L");
        child.transmission.setText(carProduct.gearBox);
        child.structure.setText(carProduct.structure);
        child.size.setText(carProduct.size);
        child.wheelBase.setText(carProduct.wheelBase);
        child.warranty.setText(carProduct.warranty);
        child.fuel.setText(carProduct.fuel + context.getString(R.string.fuel_mpl));
        child.warranty1.setText(carProduct.maxSpeed + context.getString(R.string.fuel_kmh));
        child.driveMode.setText(carProduct.driveMode);
        // Every row is made visible first because convertView may come from a product that had
        // rows hidden; without this reset, a row gone for one product would stay gone for the
        // next.
        child.engine_ll.setVisibility(View.VISIBLE);
        child.transmission_ll.setVisibility(View.VISIBLE);
        child.structure_ll.setVisibility(View.VISIBLE);
        child.size_ll.setVisibility(View.VISIBLE);
        child.wheelBase_ll.setVisibility(View.VISIBLE);
        child.warranty_ll.setVisibility(View.VISIBLE);
        child.fuel_ll.setVisibility(View.VISIBLE);
        child.warranty1_ll.setVisibility(View.VISIBLE);
        child.driveMode_ll.setVisibility(View.VISIBLE);
        // Each row is hidden with GONE, so it takes no space, when StringUtils.isEmpty reports its
        // value empty; warranty1_ll follows maxSpeed, not warranty.
        if(StringUtils.isEmpty(carProduct.engin)) {
            child.engine_ll.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(carProduct.gearBox)) {
            child.transmission_ll.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(carProduct.structure)) {
            child.structure_ll.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(carProduct.size)) {
            child.size_ll.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(carProduct.wheelBase)) {
            child.wheelBase_ll.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(carProduct.warranty)) {
            child.warranty_ll.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(carProduct.fuel)) {
            child.fuel_ll.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(carProduct.maxSpeed)) {
            child.warranty1_ll.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(carProduct.driveMode)) {
            child.driveMode_ll.setVisibility(View.GONE);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Always exactly one child per group: the spec sheet.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return carProducts.get(groupPosition);
    }

    public int getGroupCount() {
        return carProducts.size();
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Group group;
        if (convertView == null) {
            group = new Group();
            convertView = inflater.inflate(R.layout.item_car_detail_group, null);
            group.name = (TextView) convertView.findViewById(R.id.item_car_detail_group_name);
            group.price = (TextView) convertView.findViewById(R.id.item_car_detail_group_price);
            group.arrow = (ImageView) convertView.findViewById(R.id.item_car_detail_group_icon);
            convertView.setTag(group);
        } else {
            group = (Group) convertView.getTag();
        }
        // The arrow follows the expanded state the list passes in, not a flag on the product.
        if (isExpanded) {
            group.arrow.setImageResource(R.drawable.zuixin_down);
        } else {
            group.arrow.setImageResource(R.drawable.arrow_expand);
        }

        // Name and price are set only when the list holds items; the price gets the money_type
        // string appended.
        if (carProducts != null && carProducts.size() != 0) {
            CarProducts carProduct = carProducts.get(groupPosition);
            group.name.setText(carProduct.name);
            group.price.setText(carProduct.price + context.getString(R.string.money_type));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so taps on the spec sheet produce no child clicks.
        return false;
    }

    /**
     * Holder pairing each value TextView with the surrounding _ll row that is toggled for empty
     * values.
     */
    class Child {
        TextView engine;
        TextView transmission;
        TextView structure;
        TextView size;
        TextView wheelBase;
        TextView warranty;
        TextView fuel;
        TextView warranty1;
        TextView driveMode;
        View engine_ll;
        View transmission_ll;
        View structure_ll;
        View size_ll;
        View wheelBase_ll;
        View warranty_ll;
        View fuel_ll;
        View warranty1_ll;
        View driveMode_ll;
    }

    class Group {
        TextView name;
        TextView price;
        ImageView arrow;
    }

}
