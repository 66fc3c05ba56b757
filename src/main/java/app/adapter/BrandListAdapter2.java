/*
 * Shows vehicle brands grouped under their initial letter, with letter headers as groups and brand
 * rows as children. A brand row reuses the vehicle parent layout with its arrow hidden, and shows
 * the brand image and name. Tapping a brand starts VehicleSerialActivity with the brand id, the
 * brand name as title, and the current type, which lets a picker flow carry on to the next screen.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.vehicle.VehicleSerialActivity;
import com.zalnolix.egarage.model.VehicleBrandData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

/**
 * Vehicle brands grouped by initial letter. A tapped brand opens its serials, passing the request
 * type on.
 */
public class BrandListAdapter2 extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<VehicleBrandData> letters;
    /**
     * Null until setType is called; it is read when a brand is tapped, so a late call still
     * applies to later taps.
     */
    private String type;

    public BrandListAdapter2(Activity activity, List<VehicleBrandData> letters) {
        this.activity = activity;
        this.letters = letters;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        // A null letter list shows nothing.
        return letters == null ? 0 : letters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<VehicleBrandData.VehicleBrandListBean> brands = getGroup(groupPosition).getVehicleBrandList();
        // A letter with a null or empty brand list reports no children.
        return GLListUtil.isEmpty(brands) ? 0 : brands.size();
    }

    @Override
    public VehicleBrandData getGroup(int groupPosition) {
        return letters.get(groupPosition);
    }

    @Override
    public VehicleBrandData.VehicleBrandListBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getVehicleBrandList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, while child ids below are brand ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getVehicleBrandId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // Letter headers have their own layout and show only the letter text.
            view = LayoutInflater.from(activity).inflate(R.layout.item_shop_brand_group, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_letter)).setText(getGroup(groupPosition).getLetter());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            // The arrow is hidden only when the row is first inflated. A row passed back in here
            // was made by this method, so its arrow is already gone.
            view = LayoutInflater.from(activity).inflate(R.layout.item_vehicle_parent, parent, false);
            view.findViewById(R.id.arrow).setVisibility(View.GONE);
        }
        VehicleBrandData.VehicleBrandListBean brand = getChild(groupPosition, childPosition);
        // ic_default stands in until the brand image loads, or when the brand has none.
        GlideUtils.loadImage(activity, (ImageView) view.findViewById(R.id.icon), brand.getVehicleBrandImg(), R.drawable.ic_default);
        ((TextView) view.findViewById(R.id.title_text)).setText(brand.getVehicleBrandName());
        // The type extra may be null, and then the next screen receives no usable type and runs in
        // browse mode.
        view.setOnClickListener(v -> activity.startActivity(new Intent(activity, VehicleSerialActivity.class)
                .putExtra("vehicleBrandId", brand.getVehicleBrandId())
                .putExtra("type", type)
                .putExtra("title", brand.getVehicleBrandName())));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
