/*
 * Callbacks that a device-list adapter invokes with the clicked view and its adapter position; a
 * device row also passes the list's cursor.
 */
package com.synovel.familylocator.ui.listeners;

import android.database.Cursor;
import android.view.View;

/**
 * Clicks on the device list: the header row, a device row (with the list's cursor) and the footer
 * button that adds a device.
 */
public interface RecyclerViewClickListener {
    void onItemClick(View view, int position);

    void onDeviceItemClick(View view, Cursor cursor, int position);

    void onAddDeviceClick(View view, int position);
}
