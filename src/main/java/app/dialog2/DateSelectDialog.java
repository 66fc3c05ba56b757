/*
 * Month-and-year picker dialog: a DatePicker is initialised with the given date and its day column
 * is hidden, so the user picks only year and month. OK reads the picker and passes year,
 * zero-based month and day to OnDateSelectedListener before dismissing; cancel just dismisses.
 * Button clicks arrive through ClickBinder at onNoFastClick.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalnolix.egarage.R;

import java.lang.reflect.Field;

import app.click.ClickBinder;

public class DateSelectDialog
        extends CenteredDialog
        implements DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;
    private final OnDateSelectedListener listener;

    /**
     * year, month and day go straight to DatePicker.init, so month uses the picker's 0–11 range.
     */
    public DateSelectDialog(Context context, int themeResId, OnDateSelectedListener listener, int year, int month, int day) {
        super(context, themeResId);
        this.listener = listener;
        setCancelable(true);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_date_select, null);
        setContentView(view);
        datePicker = (DatePicker) view.findViewById(R.id.date_pick);

        TextView btnCancel = view.findViewById(R.id.tv_cancel);
        TextView btnOk = view.findViewById(R.id.tv_ok);

        ClickBinder.bind(btnCancel, this);
        ClickBinder.bind(btnOk, this);

        datePicker.init(year, month, day, this);
        hideDayField(datePicker);

    }

    private void confirm() {
        // A null listener makes OK a no-op and the dialog stays open.
        if (listener != null) {
            // Clearing focus ends editing in the picker's text fields, so a value still being
            // typed is committed before the getters read it.
            datePicker.clearFocus();
            listener.onDateSelected(
                    datePicker,
                    datePicker.getYear(),
                    datePicker.getMonth(),
                    datePicker.getDayOfMonth());
            dismiss();
        }
    }

    /**
     * Best effort: any failure is printed and swallowed, leaving the day column visible.
     */
    private void hideDayField(DatePicker mDatePicker) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Looks up the platform's own id named "day"; getIdentifier returns 0 when no such
                // id exists, and that case is skipped.
                int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (dayId != 0) {
                    View dayPicker = mDatePicker.findViewById(dayId);
                    if (dayPicker != null) {
                        dayPicker.setVisibility(View.GONE);
                    }
                }
            } else {
                // Older platforms: reach the day spinner through reflection
                Field[] datePickerFields = mDatePicker.getClass().getDeclaredFields();

                for (Field datePickerField : datePickerFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) ||
                            "mDayPicker".equals(datePickerField.getName())
                    ) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        if (dayPicker != null) {
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only events from the dialog's own picker are handled; the picker is re-initialised with
        // the new date and the same listener.
        if (view.getId() == R.id.date_pick)
            datePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    @Override
    public void onNoFastClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.tv_ok) {
            confirm();
        }
        if (viewId == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Receives the picker and its year, month (0–11) and day at the moment OK is pressed.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth);

    }
}
