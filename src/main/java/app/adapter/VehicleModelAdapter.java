/*
 * Drives an expandable list in which each group is a vehicle application with an image and a name.
 * Each child is a vehicle model description taken from that group's info list. Unlike the flat
 * adapters here, group and child views are recycled through view holders stored as tags, so every
 * bind must reset the arrow rotation and the title text. Group and child ids are their positions.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.GoodsMoreVicData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

public class VehicleModelAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<GoodsMoreVicData> vehicleModels;
    private final LayoutInflater inflater;

    public VehicleModelAdapter(Context context, List<GoodsMoreVicData> vehicleModelDTOS) {
        this.context = context;
        this.vehicleModels = vehicleModelDTOS;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so child click listeners on the list receive taps.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        // view is null only when no recycled row is available. Otherwise its tag holds the
        // ChildViewHolder set below, and the cast relies on recycled child views always coming
        // from this child layout.
        if (view == null) {
            view = inflater.inflate(R.layout.item_vehicle_child, null);
            holder = new ChildViewHolder();
            holder.title = view.findViewById(R.id.title);

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        GoodsMoreVicData.VehicleModelInfoListBean child = getChild(groupPosition, childPosition);
        // The title is set on every bind, so a recycled row never keeps a previous model's text.
        holder.title.setText(child.getEggVehicleKeyDescription());

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty info list counts as zero children, so the group expands to nothing.
        if(GLListUtil.isEmpty(vehicleModels.get(groupPosition).getVehicleModelInfoList())){
            return 0;
        }
        return vehicleModels.get(groupPosition).getVehicleModelInfoList().size();
    }

    @Override
    public GoodsMoreVicData getGroup(int groupPosition) {
        return vehicleModels.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null model list yields zero groups. The other methods index the list without this
        // check and rely on being asked only for positions below this count.
        return vehicleModels == null ? 0 : vehicleModels.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_vehicle_parent, null);
            holder = new GroupViewHolder();
            holder.icon = view.findViewById(R.id.icon);
            holder.name = view.findViewById(R.id.title_text);
            holder.arrow = view.findViewById(R.id.arrow);

            view.setTag(holder);

        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // The rotation is set on every bind because recycled group views keep their last rotation:
        // 180 degrees when expanded, 0 when collapsed.
        if (isExpanded) {
            holder.arrow.setRotation(180f);
        } else {
            holder.arrow.setRotation(0f);
        }

        GoodsMoreVicData brand = getGroup(groupPosition);
        // R.drawable.ic_default is passed to GlideUtils.loadImage alongside the group's
        // year-capacity image URL.
        GlideUtils.loadImage(context, holder.icon, brand.getYearCapacityImg(), R.drawable.ic_default);
        holder.name.setText(brand.getApplicationName());

        return view;
    }

    @Override
    public GoodsMoreVicData.VehicleModelInfoListBean getChild(int groupPosition, int childPosition) {
        // This has no empty check of its own; getChildrenCount returns 0 for a null list, so the
        // list never requests children of such a group.
        return vehicleModels.get(groupPosition).getVehicleModelInfoList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in every group. For example, child 0 of group 0 and child 0 of group 1
        // both return 0.
        return childPosition;
    }

    /**
     * Caches the icon, name and arrow views in the row's tag so recycled group rows skip
     * findViewById.
     */
    static class GroupViewHolder {
        ImageView icon;
        TextView name;
        ImageView arrow;
    }

    /**
     * Holds the single title view of a child row for reuse through the view tag.
     */
    static class ChildViewHolder {
        TextView title;
    }
}
