/*
 * Lists a device's location history from a cursor, with one LocationItemView per row.
 * onCreateViewHolder maps view types the same way DeviceAdapter does. onBindViewHolder fills only
 * LocationViewHolder rows, so the header and footer holders wrap plain DeviceItemView instances
 * that are never bound and have no click handling.
 */
package com.synovel.familylocator.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.synovel.familylocator.ui.custom_views.DeviceItemView;
import com.synovel.familylocator.ui.custom_views.LocationItemView;
import com.synovel.familylocator.utils.CursorRecyclerViewAdapter;

public class LocationAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {

    public LocationAdapter(Context context, Cursor c) {
        super(context, c, false, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 = header, 2 = footer, 1 = cursor row
        if (viewType == 0) {
            return new HeaderViewHolder(new DeviceItemView(parent.getContext()));
        } else if (viewType == 2) {
            return new FooterViewHolder(new DeviceItemView(parent.getContext()));
        } else if (viewType == 1) {
            return new LocationViewHolder(new LocationItemView(parent.getContext()));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Rows of any other holder class keep whatever their inflated layout shows, since nothing
        // is bound into them.
        if (holder instanceof LocationViewHolder) {
            ((LocationViewHolder) holder).locationView.bindCursor(cursor);
        }

    }
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        private final DeviceItemView deviceView;

        public HeaderViewHolder(DeviceItemView deviceItemView) {
            super(deviceItemView);
            this.deviceView = deviceItemView;
        }
    }
    /**
     * It is static and holds no adapter reference, since it uses no adapter state; it only keeps
     * the row view so onBindViewHolder can call bindCursor.
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        private final LocationItemView locationView;

        public LocationViewHolder(LocationItemView locationItemView) {
            super(locationItemView);
            this.locationView = locationItemView;
        }
    }
    class FooterViewHolder extends RecyclerView.ViewHolder{
        private final DeviceItemView deviceView;
        public FooterViewHolder(DeviceItemView deviceItemView) {
            super(deviceItemView);
            this.deviceView = deviceItemView;
        }
    }
}
