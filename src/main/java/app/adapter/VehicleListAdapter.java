/*
 * Backs an expandable list in which each group is a letter heading and its children are the
 * vehicle series under that letter, each with a name and an image. Rows are recycled through
 * holders kept in the view tag. A tap on a series row is forwarded as a group and child position
 * pair to the listener set through setChildClickListener. The BaseActivity given at construction
 * serves as the context both for inflating rows and for loading images.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.SizeChangeListener;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.SearchVehicleData;
import com.zalnolix.egarage.model.VehicleListData;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

public class VehicleListAdapter extends BaseExpandableListAdapter {
    private final List<VehicleListData.VehicleData> vehicleSerials;
    private final BaseActivity activity;

    /**
     * Optional receiver of series taps; while it is null, taps are dropped.
     */
    private SizeChangeListener childClickListener;

    public VehicleListAdapter(BaseActivity activity, List<VehicleListData.VehicleData> vehicleSerials) {
        this.activity = activity;
        this.vehicleSerials = vehicleSerials;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are list positions, so they name a row only while the order of groups and series
        // stays the same.
        return true;
    }

    @Override
    public int getGroupCount() {
        return vehicleSerials.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes straight from each group's own series list.
        return vehicleSerials.get(groupPosition).getVehicleSerialList().size();
    }

    @Override
    public VehicleListData.VehicleData getGroup(int groupPosition) {
        return vehicleSerials.get(groupPosition);
    }

    @Override
    public SearchVehicleData getChild(int groupPosition, int childPosition) {
        return vehicleSerials.get(groupPosition).getVehicleSerialList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        VehicleLetterHolder holder;
        if (convertView == null) {
            // The heading uses the same letter layout as CategoryListAdapter and is read back
            // through a VehicleLetterHolder.
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_category_letter_item, null);
            holder = new VehicleLetterHolder();
            holder.title = convertView.findViewById(R.id.searchTextView);
            convertView.setTag(holder);
        } else {
            holder = (VehicleLetterHolder) convertView.getTag();
        }

        VehicleListData.VehicleData group = getGroup(groupPosition);
        holder.title.setText(group.getLetter());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        VehicleChildHolder holder;
        if (convertView == null) {
            holder = new VehicleChildHolder();
            // Inflating against parent without attaching gives the view layout params built for
            // the list, while the list still places it itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_vehicle_series_child, parent, false);
            holder.name = convertView.findViewById(R.id.nameText);
            holder.container = convertView.findViewById(R.id.vehicleContainerLayout);
            holder.image = convertView.findViewById(R.id.categoryImageView);
            convertView.setTag(holder);
        } else {
            holder = (VehicleChildHolder) convertView.getTag();
        }

        SearchVehicleData child = getChild(groupPosition, childPosition);
        // For a null series, a recycled row keeps the name and image it last showed, and
        // notifyChildClick ignores taps on it.
        if (child != null) {
            holder.name.setText(child.getVehicleSerialName());

            // The image load passes ic_default as its last argument.
            GlideUtils.loadImage(activity, holder.image, child.getVehicleSerialImg(), R.drawable.ic_default);
        }

        // The listener is set again on every bind, so the captured positions always match the
        // series this row shows now.
        holder.container.setOnClickListener(v -> notifyChildClick(child, groupPosition, childPosition, v));

        return convertView;
    }

    /**
     * Only the two positions reach the listener, through its onSizeChanged method; the tapped view
     * is not passed on.
     */
    private void notifyChildClick(SearchVehicleData child, int groupPosition, int childPosition, View v) {
        if (child == null) {
            return;
        }

        if (childClickListener != null) {
            childClickListener.onSizeChanged(groupPosition, childPosition);
        }
    }

    public void setChildClickListener(SizeChangeListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class VehicleLetterHolder {
        TextView title;
    }

    /**
     * Widgets of a series row: the name text, the tappable container and the series image.
     */
    class VehicleChildHolder {
        TextView name;
        LinearLayout container;
        ImageView image;
    }
}
