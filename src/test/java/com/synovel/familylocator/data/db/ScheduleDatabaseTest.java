package com.synovel.familylocator.data.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScheduleDatabaseTest {

    @Test
    public void aKnownDeviceIdReplacesTheWholeRow() {
        SQLiteDatabase db = new ScheduleDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues first = new ContentValues();
        first.put("device_id", "D1");
        first.put("device_name", "Phone");
        first.put("device_sort_order", 0);
        db.insert(ScheduleDatabase.Table.DEVICE, null, first);
        ContentValues second = new ContentValues();
        second.put("device_id", "D1");
        second.put("device_name", "Tablet");
        db.insert(ScheduleDatabase.Table.DEVICE, null, second);

        Cursor c = db.query(ScheduleDatabase.Table.DEVICE, null, null, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Tablet", c.getString(c.getColumnIndex("device_name")));
        assertEquals(1, c.getInt(c.getColumnIndex("device_sort_order")));
        c.close();
    }
}
