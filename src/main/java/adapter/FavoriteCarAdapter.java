/*
 * Shows the user's favourite vehicles as an expandable list, with brands as groups and vehicle
 * models as children. Group rows show the brand image, the brand name and an arrow that turns with
 * the expanded state. A tap on a child does not act here: it hands the model id, its description
 * and the type given at construction to YearCapacityAdapter.openModel. With a null type that opens
 * the parts page; otherwise the choice is posted back to the picker flow.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.FavoriteCarData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

/**
 * Favourite vehicles grouped by brand. A tapped vehicle opens its parts page, or, when a type was
 * passed (picker mode), is posted as a VehicleEvent and the picker screens close.
 */
public class FavoriteCarAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<FavoriteCarData> brands;
    /**
     * Fixed at construction; null means browse mode, and any value means picker mode when it
     * reaches openModel.
     */
    private final String type;

    public FavoriteCarAdapter(Activity activity, List<FavoriteCarData> brands, String type) {
        this.activity = activity;
        this.brands = brands;
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        // A null brand list shows an empty list.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<FavoriteCarData.CarBean> cars = brands.get(groupPosition).getVehicleModelList();
        // A brand with no models, including a null list, reports zero children.
        return GLListUtil.isEmpty(cars) ? 0 : cars.size();
    }

    @Override
    public FavoriteCarData getGroup(int groupPosition) {
        return brands.get(groupPosition);
    }

    @Override
    public FavoriteCarData.CarBean getChild(int groupPosition, int childPosition) {
        return brands.get(groupPosition).getVehicleModelList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only positions, so the same id can appear in different brands.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with the parent but not attached; the list view attaches it itself.
            view = LayoutInflater.from(activity).inflate(R.layout.item_vehicle_parent, parent, false);
        }
        FavoriteCarData brand = getGroup(groupPosition);
        // ic_default stands in while the brand image loads or when it has none.
        GlideUtils.loadImage(activity, (ImageView) view.findViewById(R.id.icon), brand.getBrandImg(), R.drawable.ic_default);
        ((TextView) view.findViewById(R.id.title_text)).setText(brand.getVehicleBrandName());
        // The arrow is turned 180 degrees while the group is expanded and turned back when it
        // collapses, on each bind.
        view.findViewById(R.id.arrow).setRotation(isExpanded ? 180f : 0f);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_vehicle_child, parent, false);
        }
        FavoriteCarData.CarBean car = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.title)).setText(car.getEggVehicleKeyDescription());
        // Routing through the shared static openModel keeps picker and browse behaviour the same
        // as on the year/capacity screen.
        view.setOnClickListener(v -> YearCapacityAdapter.openModel(activity, type, car.getVehicleModelId(), car.getEggVehicleKeyDescription()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
