/*
 * Lists the year/capacity variants of one vehicle serial, each expanding into its vehicle models.
 * Group titles put the serial name in front of the year/capacity text once setBrandAndSerialInfo
 * has supplied it. A tap on a model goes through openModel, which this class also lends to
 * FavoriteCarAdapter. With a request type set, openModel posts a VehicleEvent on the default
 * EventBus and finishes the activities held by ActivityStack. Without one, it starts
 * EggFrequencyActivity for that model.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.model.VicYearCapacityData;
import com.zalnolix.egarage.model.YearCapacityData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.manager.ActivityStack;

/**
 * Year/capacity groups of one vehicle serial with their vehicle models. A tapped model opens its
 * parts page, or, with a request type (picker mode), is posted as a VehicleEvent.
 */
public class YearCapacityAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<YearCapacityData> years;
    /**
     * Null until setRequestType is called. The click lambdas read this field when they run, not
     * when the row is bound, so a later change takes effect on the next tap without a redraw.
     */
    private String requestType;
    /**
     * Only feeds the group titles, which is why setting it triggers a redraw while setRequestType
     * does not.
     */
    private VicYearCapacityData.BrandAndSerialInfo brandAndSerialInfo;

    public YearCapacityAdapter(Activity activity, List<YearCapacityData> years) {
        this.activity = activity;
        this.years = years;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setBrandAndSerialInfo(VicYearCapacityData.BrandAndSerialInfo brandAndSerialInfo) {
        this.brandAndSerialInfo = brandAndSerialInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list shows nothing.
        return years == null ? 0 : years.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<YearCapacityData.ModelBean> models = getGroup(groupPosition).getVehicleModelList();
        return GLListUtil.isEmpty(models) ? 0 : models.size();
    }

    @Override
    public YearCapacityData getGroup(int groupPosition) {
        return years.get(groupPosition);
    }

    @Override
    public YearCapacityData.ModelBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getVehicleModelList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids come from server ids rather than positions, which is what makes the
        // stable-ids claim below hold across reloads.
        return getGroup(groupPosition).getYearCapacityId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getVehicleModelId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_vehicle_parent, parent, false);
        }
        YearCapacityData year = getGroup(groupPosition);
        GlideUtils.loadImage(activity, (ImageView) view.findViewById(R.id.icon), year.getYearCapacityImg(), R.drawable.ic_default);
        // The trailing space separates the two parts; for example, a serial named "S" and a
        // year/capacity of "2015 1.6" give "S 2015 1.6". Without serial info, only the
        // year/capacity text shows.
        String serial = brandAndSerialInfo == null ? "" : brandAndSerialInfo.getVehicleSerialName() + " ";
        ((TextView) view.findViewById(R.id.title_text)).setText(serial + year.getYearCapacity());
        // The arrow turns 180 degrees while the group is expanded.
        view.findViewById(R.id.arrow).setRotation(isExpanded ? 180f : 0f);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_vehicle_child, parent, false);
        }
        YearCapacityData.ModelBean model = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.title)).setText(model.getEggVehicleKeyDescription());
        // The request type is read at tap time, so the current picker mode applies.
        view.setOnClickListener(v -> openModel(activity, requestType, model.getVehicleModelId(), model.getEggVehicleKeyDescription()));
        return view;
    }

    /** With a request type (picker mode) the model is posted as a VehicleEvent and the picker closes; else its parts page opens. */
    static void openModel(Activity activity, String requestType, long vehicleModelId, String vehicleName) {
        // A non-null request type is the only test for picker mode; an empty string still counts
        // as a request type.
        if (requestType != null) {
            VehicleEvent event = new VehicleEvent();
            event.setVehicleModelId(vehicleModelId);
            event.setVehicleName(vehicleName);
            event.setType(requestType);
            // Posted before the screens close, so subscribers that are still registered receive
            // the choice before their activities finish.
            EventBus.getDefault().post(event);
            // Finishes every activity ActivityStack holds, not just this one, to close the whole
            // picker chain.
            ActivityStack.getInstance().finishAll();
        } else {
            // The id is sent as a String extra by concatenation; for example, 42 becomes "42". The
            // receiving screen must read it with getStringExtra, not getLongExtra.
            activity.startActivity(new Intent(activity, EggFrequencyActivity.class)
                    .putExtra("vehicleModelId", vehicleModelId + "")
                    .putExtra("vehicleName", vehicleName));
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
