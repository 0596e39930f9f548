/*
 * Immutable map point for the cluster manager. The constructor fixes position, name, device id,
 * address and update time, and the getters expose them. toContentValues turns the item into a
 * device-table row, storing the numbers as text.
 */
package com.synovel.familylocator.utils;

import android.content.ContentValues;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A device, or the user's own location, as a point on the map.
 */
public class MyItem implements ClusterItem {
    /**
     * Built once from the coordinates; both getPosition and getLocation read it.
     */
    private final LatLng position;
    private final String name;
    private final String deviceId;
    private final String address;
    private final long updatedTime;

    public MyItem(double latitude, double longitude, String name, String deviceId, String address, long updatedTime) {
        this.position = new LatLng(latitude, longitude);
        this.name = name;
        this.deviceId = deviceId;
        this.address = address;
        this.updatedTime = updatedTime;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    /**
     * The coordinates as text, e.g. "12.5, 77.25".
     */
    public String getLocation() {
        // Uses Java's default double-to-text conversion, so a whole degree shows as 12.0.
        return position.latitude + ", " + position.longitude;
    }

    public String getAddress() {
        return address;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * A device-table row for this item, reported as a live ("fused") fix.
     */
    public ContentValues toContentValues(int sortOrder, int reverseGeoStatus) {
        ContentValues values = new ContentValues();
        values.put("device_id", deviceId);
        values.put("device_name", name);
        // Coordinates and time are stored as strings, unlike the sort order, which goes in as an
        // int.
        values.put("device_latitude", String.valueOf(position.latitude));
        values.put("device_longitude", String.valueOf(position.longitude));
        values.put("device_full_address", address);
        values.put("device_updated_time", String.valueOf(updatedTime));
        // Every row built here is marked fused, whatever the item's source.
        values.put("device_mode", "fused");
        values.put("device_reverse_geo_status", String.valueOf(reverseGeoStatus));
        values.put("device_sort_order", sortOrder);
        return values;
    }
}
