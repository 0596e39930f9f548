/*
 * One row of a device's location history, showing battery level, address, time, activity, and a
 * timeline marker with an optional date heading. bindCursor reads the current cursor row and also
 * peeks at the previous one. The first entry of each day starts a new timeline segment with its
 * date shown, and later entries on the same day join it as plain nodes.
 */
package com.synovel.familylocator.ui.custom_views;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synovel.familylocator.R;
import com.synovel.familylocator.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

public class LocationItemView extends RelativeLayout {


    private final TypedValue typedValue = new TypedValue();

    @Bind(R.id.landing_tv_address)
    TextView mTextLocation;

    @Bind(R.id.landing_tv_time)
    TextView mTextTime;
    @Bind(R.id.landing_tv_battery)
    TextView mBatteryPercentage;
    @Bind(R.id.landing_tv_activities)
    TextView mActivity;
    @Bind(R.id.rel_view)
    View mView;
    @Bind(R.id.__leak_canary_row_text)
    TextView dateText;
    @Bind(R.id.locationImageView)
    LocationTimelineView timelineView;

    public LocationItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_device_location_detail, this);
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        ButterKnife.bind(this);
        mView.setBackgroundResource(typedValue.resourceId);
    }

    public void bindCursor(Cursor c) {
        // -1 marks that there is no previous row, which makes this row start a new day.
        long prevdeviceUpdatedTime = -1;
        String batteryStatus;
        if (c.getPosition() > 0) {
            // The cursor is moved back and then forward again so that it is on the bound row
            // before the columns below are read; without moveToNext every value would come from
            // the previous row.
            if (c.moveToPrevious()) {
                prevdeviceUpdatedTime = c.getLong(c.getColumnIndex("loc_updated_time"));
                c.moveToNext();
            }
        }


        batteryStatus = c.getString(c.getColumnIndex("loc_battery_status"));
        // Appends a percent sign to the stored text, so "85" shows as "85%" and a null value as
        // "null%".
        mBatteryPercentage.setText(String.format("%s%%", batteryStatus));
        final String deviceFullAdress = c.getString(c.getColumnIndex("loc_full_address"));
        if (deviceFullAdress == null) {
            mTextLocation.setText("No location data");
        } else {
            mTextLocation.setText(deviceFullAdress);

        }
        final long deviceUpdatedTime = c.getLong(c.getColumnIndex("loc_updated_time"));
        String timeText = String.format("%s", TimeUtils.formatTime(deviceUpdatedTime));

        mTextTime.setText(timeText);

        if (prevdeviceUpdatedTime != -1 && isSameDay(deviceUpdatedTime, prevdeviceUpdatedTime)) {
            timelineView.setType(LocationTimelineView.Type.NODE);
            dateText.setVisibility(GONE);

        } else {
            timelineView.setType(LocationTimelineView.Type.START);
            dateText.setVisibility(VISIBLE);
        }
        // Set even when hidden, so the heading is ready if a later bind shows it.
        dateText.setText(TimeUtils.formatDate(deviceUpdatedTime));
        String location_activity = c.getString(c.getColumnIndex("loc_device_activity"));
        mActivity.setText(location_activity);
    }

    /**
     * Treats both values as seconds since the epoch and compares whole-day counts in UTC. 172800
     * and 259199 both give day 2 and count as the same day, while 259200 gives day 3. The argument
     * order does not matter, since the difference is only tested for zero.
     */
    private boolean isSameDay(long deviceUpdatedTime, long prevdeviceUpdatedTime) {

        return TimeUnit.SECONDS.toDays(prevdeviceUpdatedTime)
                - TimeUnit.SECONDS.toDays(deviceUpdatedTime) == 0;
    }
}
