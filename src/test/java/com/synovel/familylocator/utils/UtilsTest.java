/*
 * Unit tests of small helpers: the cursor adapter's header, row and footer positions, TimeUtils
 * with report times in seconds or milliseconds, the content values made for the user's own
 * location, and the check of permission results. RecordingAdapter subclasses the cursor adapter
 * only to record which cursor row each bind sees, and rows builds a one-column MatrixCursor to
 * feed it.
 */
package com.synovel.familylocator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.synovel.familylocator.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class UtilsTest extends AppTest {

    /** Records which rows the adapter binds, and where the cursor stands for each. */
    static class RecordingAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {
        /**
         * Each entry is "-" for a bind without a cursor, otherwise the row's first column and the
         * cursor position, as in b@1.
         */
        final List<String> bound = new ArrayList<>();

        RecordingAdapter(Cursor cursor, boolean header, boolean footer) {
            super(null, cursor, header, footer);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
            // Reading the position here shows where the adapter moved the cursor before it called
            // this method.
            bound.add(cursor == null ? "-" : cursor.getString(0) + "@" + cursor.getPosition());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }

    private static MatrixCursor rows(String... names) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"name"});
        for (String name : names) {
            cursor.addRow(new Object[]{name});
        }
        return cursor;
    }

    @Test
    public void theAdapterPutsHeaderRowsAndFooterInPlace() {
        RecordingAdapter adapter = new RecordingAdapter(rows("a", "b"), true, true);
        // Two rows plus a header and a footer make 4 items; the types are 0 for the header, 1 for
        // a row and 2 for the footer.
        assertEquals(4, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(3));
        // Adapter position 2 is the second row because the header takes position 0, so the cursor
        // stands at 1 and the record is b@1.
        adapter.onBindViewHolder(null, 2);
        assertEquals("b@1", adapter.bound.get(0));

        // With no cursor only the footer is left; swapCursor returns the old cursor, here null,
        // after which position 0 is a row and the count grows to 2.
        RecordingAdapter footerOnly = new RecordingAdapter(null, false, true);
        assertEquals(1, footerOnly.getItemCount());
        assertEquals(2, footerOnly.getItemViewType(0));
        Cursor next = rows("c");
        assertNull(footerOnly.swapCursor(next));
        assertSame(next, footerOnly.getCursor());
        assertEquals(1, footerOnly.getItemViewType(0));
        assertEquals(2, footerOnly.getItemCount());
    }

    @Test
    public void reportTimesInSecondsOrMillisecondsAreOutdatedAfterAnHour() {
        long now = System.currentTimeMillis();
        // Ages of 30 minutes and 2 hours are given in milliseconds and in seconds; the limit lies
        // between them, and both units must agree, as must formatting 1700000000 as seconds or as
        // milliseconds.
        assertFalse(TimeUtils.isOutdated(now - 30 * 60 * 1000));
        assertTrue(TimeUtils.isOutdated(now - 2 * 60 * 60 * 1000));
        assertFalse(TimeUtils.isOutdated(now / 1000 - 30 * 60));
        assertTrue(TimeUtils.isOutdated(now / 1000 - 2 * 60 * 60));
        assertEquals(TimeUtils.formatTime(1700000000L), TimeUtils.formatTime(1700000000000L));
        assertEquals(TimeUtils.formatDate(1700000000L), TimeUtils.formatDate(1700000000000L));
    }

    @Test
    public void theOwnLocationBecomesALiveDeviceRow() {
        // Besides the values passed in, the row gets mode fused, sort order 0 and reverse-geo
        // status "0", and the time is kept in milliseconds as given.
        ContentValues row = new MyItem(12.5, 77.25, "My Location", "MyLocation", null, 1700000000000L).toContentValues(0, 0);
        assertEquals("MyLocation", row.getAsString("device_id"));
        assertEquals("12.5", row.getAsString("device_latitude"));
        assertEquals("fused", row.getAsString("device_mode"));
        assertEquals(0, (int) row.getAsInteger("device_sort_order"));
        assertEquals("0", row.getAsString("device_reverse_geo_status"));
        assertEquals("1700000000000", row.getAsString("device_updated_time"));
    }

    @Test
    public void permissionsAreVerifiedOnlyWhenAllAreGranted() {
        assertTrue(PermissionUtil.verifyPermissions(new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionUtil.verifyPermissions(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // An empty result array counts as not granted.
        assertFalse(PermissionUtil.verifyPermissions(new int[0]));
    }
}
