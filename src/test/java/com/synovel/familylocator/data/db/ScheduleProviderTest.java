/*
 * Exercises the app's content provider through the test application's ContentResolver. It covers
 * device rows on the list and item URIs, the device and location join, addresses, location
 * updates, unknown URIs and change notifications. Each test writes rows with insertDevice or the
 * values helper and reads them back with query, so every assertion checks what the provider stores
 * and returns. The name helper consumes and closes the cursor it is given, so a caller must not
 * use that cursor again.
 */
package com.synovel.familylocator.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.synovel.familylocator.AppTest;

import org.junit.Test;

public class ScheduleProviderTest extends AppTest {

    private ContentResolver resolver() {
        return app().getContentResolver();
    }

    /**
     * Returns the provider's URI for the new row; listAndItemUrisQueryUpdateAndDelete keeps the
     * one for D1 and uses it as an item URI.
     */
    private Uri insertDevice(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("device_id", id);
        values.put("device_name", name);
        return resolver().insert(ScheduleContract.DeviceDBColumn.deviceUri, values);
    }

    private String name(Cursor c) {
        // Reads the first row only. On an empty cursor moveToFirst returns false and getString
        // throws, so callers must expect at least one matching row.
        c.moveToFirst();
        String name = c.getString(c.getColumnIndex("device_name"));
        c.close();
        return name;
    }

    @Test
    public void listAndItemUrisQueryUpdateAndDelete() {
        Uri first = insertDevice("D1", "Phone");
        insertDevice("D2", "Tablet");
        // Both devices exist here, so this shows the selection narrowing the list URI down to D2.
        assertEquals("Tablet", name(resolver().query(ScheduleContract.DeviceDBColumn.deviceUri, null, "device_id=?", new String[]{"D2"}, null)));
        // The item URI's id and the caller's selection both apply.
        assertEquals(0, resolver().query(first, null, "device_id=?", new String[]{"D2"}, null).getCount());

        // With no selection, the item URI alone limits the update to D1's row, so exactly one row
        // changes.
        assertEquals(1, resolver().update(first, values("device_name", "Watch"), null, null));
        assertEquals("Watch", name(resolver().query(first, null, null, null, null)));

        // A known device id replaces the whole row.
        insertDevice("D2", "Laptop");
        // The count stays at 2 after D2 is inserted a second time, so that insert replaced the
        // Tablet row instead of adding a third.
        assertEquals(2, resolver().query(ScheduleContract.DeviceDBColumn.deviceUri, null, null, null, null).getCount());

        assertEquals(1, resolver().delete(ScheduleContract.DeviceDBColumn.deviceUri, "device_id=?", new String[]{"D1"}));
        // Once D1 is deleted, the only row left is D2, and its name is Laptop, which confirms the
        // replacement.
        assertEquals("Laptop", name(resolver().query(ScheduleContract.DeviceDBColumn.deviceUri, null, null, null, null)));
    }

    @Test
    public void theJoinGivesOneRowPerDeviceWithLocationsAndTakesASelection() {
        insertDevice("D1", "Phone");
        insertDevice("D2", "Tablet");
        // D1 gets two location rows and D2 gets none, so a join count of 1 shows that several
        // locations collapse into one row and that a device without locations is left out.
        for (String time : new String[]{"100", "200"}) {
            ContentValues location = values("device_id", "D1");
            location.put("loc_updated_time", time);
            resolver().insert(ScheduleContract.LocationFeedColumn.locationUri, location);
        }
        Cursor join = resolver().query(ScheduleContract.LocationFeedColumn.joinUri, null, null, null, null);
        assertEquals(1, join.getCount());
        join.close();
        // The selection filters on device_name, a column of the device table, so caller selections
        // reach the joined query.
        assertEquals("Phone", name(resolver().query(ScheduleContract.LocationFeedColumn.joinUri, null, "device_name=?", new String[]{"Phone"}, null)));
    }

    @Test
    public void addressesAndLocationUpdatesAreStored() {
        resolver().insert(ScheduleContract.AddressData.addressUri, values("location_tag", "12.5,77.2"));
        // Only mode is supplied, yet field_activity reads back as "unknown", so a missing activity
        // is stored with that default.
        Uri update = resolver().insert(ScheduleContract.LocationFeedData.locationUpdatesUri, values("mode", "fused"));
        assertEquals(1, resolver().query(ScheduleContract.AddressData.addressUri, null, null, null, null).getCount());
        Cursor c = resolver().query(update, null, null, null, null);
        c.moveToFirst();
        assertEquals("unknown", c.getString(c.getColumnIndex("field_activity")));
        c.close();
    }

    @Test
    public void anUnknownUriQueriesNothingAndRefusesWrites() {
        Uri unknown = Uri.parse("content://com.synovel.familylocator/nothing");
        // An unmatched URI yields null instead of an empty cursor.
        assertNull(resolver().query(unknown, null, null, null, null));
        try {
            // The join URI can be queried but refuses inserts with IllegalArgumentException;
            // fail() makes the test fail if the insert returns normally.
            resolver().insert(ScheduleContract.LocationFeedColumn.joinUri, values("device_id", "D1"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void writesNotifyObserversOfTheUri() {
        // A one-element array lets the anonymous observer set a flag the test method can read.
        final boolean[] changed = {false};
        resolver().registerContentObserver(ScheduleContract.DeviceDBColumn.deviceUri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        insertDevice("D1", "Phone");
        // The flag is read straight after the insert without idling, so this relies on the
        // notification having been delivered by then.
        assertTrue(changed[0]);
    }

    /**
     * Builds a single-key ContentValues; callers add further columns with put.
     */
    private static ContentValues values(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }
}
