/*
 * One row of the device list. It inflates its layout and binds its child views once in the
 * constructor. It is then filled either from a MyItem by bindItem (the header) or from the current
 * cursor row by bindCursor. bindCursor reads the device's name, address, update time, mode and
 * reverse-geocoding status by column name, then picks the address line's text and whether tapping
 * it opens a map. Rows are recycled, so bindCursor sets every text it owns again on each call.
 */
package com.synovel.familylocator.ui.custom_views;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.utils.MyItem;
import com.synovel.familylocator.utils.TimeUtils;

public final class DeviceItemView extends RelativeLayout {
    private final TypedValue typedValue = new TypedValue();

    @Bind(R.id.txt_device_last_location)
    TextView mTextLocation;

    @Bind(R.id.txt_device_last_time)
    TextView mTextTime;
    @Bind(R.id.avatar)
    RoundedLetterView mImageView;
    @Bind(R.id.rel_view)
    public RelativeLayout mView;
    @Bind(R.id.txt_device_name)
    TextView mTextDeviceName;

    public DeviceItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_device_location, this);
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        ButterKnife.bind(this);
        // Applied to the inner area only, which is the view that both DeviceAdapter holders
        // register clicks on.
        mView.setBackgroundResource(typedValue.resourceId);
    }

    public void bindItem(MyItem item) {
        // A null item leaves every field showing whatever it showed before.
        if (item != null) {
            mTextDeviceName.setText(item.getName());
            mTextLocation.setText(item.getLocation());
            // The name must be non-empty; substring(0, 1) on an empty string throws
            // StringIndexOutOfBoundsException.
            mImageView.setTitleText(item.getName().substring(0, 1));
            // The time comes from stored preferences, not from the item.
            mTextTime.setText(String.format("%s", PrefrenceGPSTracker.getLastLocationUpdate(getContext())));
        }

    }

    /**
     * The cursor must sit on the row to show. getColumnIndex returns -1 for a missing column, so
     * every column read here must exist in the query.
     */
    public void bindCursor(Cursor c) {
        final String deviceName = c.getString(c.getColumnIndex("device_name"));
        final String deviceFullAdress = c.getString(c.getColumnIndex("device_full_address"));
        String deviceUpdatedTime = c.getString(c.getColumnIndex("device_updated_time"));
        String deviceMode = c.getString(c.getColumnIndex("device_mode"));
        String deviceReverseGeoStatus = c.getString(c.getColumnIndex("device_reverse_geo_status"));

        // A null time gives an empty string; otherwise the text must parse as a long, or
        // Long.parseLong throws NumberFormatException.
        String timeText = String.format("%s", deviceUpdatedTime == null ? "" : TimeUtils.formatUpdatedTime(Long.parseLong(deviceUpdatedTime)));
        final String latitude = c.getString(c.getColumnIndex("device_latitude"));
        final String longitude = c.getString(c.getColumnIndex("device_longitude"));
        // Upper-cases only the first letter and keeps the rest, so "anna" gives "Anna" and the
        // avatar below gets "A". An empty or null name throws here.
        mTextDeviceName.setText(String.format("%s%s", deviceName.substring(0, 1).toUpperCase(), deviceName.substring(1)));
        if (deviceFullAdress == null) {
            mTextLocation.setText("No Address Found");
        } else {
            mTextLocation.setText(deviceFullAdress);
        }
        mImageView.setTitleText(deviceName.substring(0, 1).toUpperCase());
        mTextTime.setText(timeText);
        // Precedence: mode "off" wins over the address, and reverse-geo status "1" shows the
        // address only. Any other status also makes the address open a map. A null mode replaces
        // the address with the no-report message. A recycled row first drops the map link that an
        // earlier device set.
        mTextLocation.setOnClickListener(null);
        mTextLocation.setClickable(false);
        if (deviceMode != null) {
            if (deviceMode.equals("off")) {
                mTextLocation.setText("Device Stopped Location Service");
            } else if (deviceReverseGeoStatus != null && deviceReverseGeoStatus.equals("1")) {
                mTextLocation.setText(deviceFullAdress == null ? "No Address Found" : deviceFullAdress);
            } else {
                mTextLocation.setText(deviceFullAdress == null ? "No Address Found" : deviceFullAdress);
                mTextLocation.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures the name and coordinates read during this bind, so
                        // the link matches the row that was bound, not a later one.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + deviceName + "=" + latitude + "," + longitude));
                        getContext().startActivity(intent);
                    }
                });
            }
        } else {
            mTextLocation.setText("Device haven't reported any location");
        }
    }
}
