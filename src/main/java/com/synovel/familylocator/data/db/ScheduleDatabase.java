/*
 * Creates the four app tables on first open. When it opens a database made before version 108, it
 * adds the five newer location columns to the two location tables. ScheduleProvider opens it and
 * reaches tables through the names in Table.
 */
package com.synovel.familylocator.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * SQLiteOpenHelper for synovel.db. Most values, including coordinates and times, are stored as
 * TEXT.
 */
public class ScheduleDatabase extends SQLiteOpenHelper {
    private final Context context;

    private static final String DATABASE_NAME = "synovel.db";
    /**
     * Raising this makes Android call onUpgrade with the stored version; only versions below 108
     * have an upgrade step.
     */
    private static final int DATABASE_VERSION = 108;

    public interface Table {
        String LOCATION = "location_feed_table";
        String DEVICE = "device_table";
        String LOCATIONUPDATE = "location_feed_update_table";
        String ADDRESS_TABLE = "address_feed";
    }

    public ScheduleDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE ON CONFLICT REPLACE clause keeps one row per device and update time.
        // Inserting a second row with the same pair deletes the old row and stores the new one
        // under a new _id, so the provider's insertOrThrow does not throw on such duplicates. Rows
        // inserted without the last five columns get -1.
        db.execSQL("CREATE TABLE " + Table.LOCATION + " ("
                + BaseColumns._ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "device_id TEXT ,"
                + "loc_version_name TEXT ,"
                + "loc_mode TEXT ,"
                + "loc_added_time TEXT ,"
                + "loc_end_date_time TEXT ,"
                + "loc_updated_time TEXT ,"
                + "loc_timezone TEXT ,"
                + "loc_longitude TEXT ,"
                + "loc_latitude TEXT ,"
                + "loc_device_activity TEXT ,"
                + "loc_battery_status INTEGER ,"
                + "loc_accuracy_level INTEGER ,"
                + "loc_full_address TEXT ,"
                + "field_activityconf TEXT DEFAULT -1, "

                + "loc_speed TEXT DEFAULT -1, "


                + "loc_bearing TEXT DEFAULT -1, "

                + "loc_altitude TEXT DEFAULT -1, "

                + "loc_provider TEXT DEFAULT -1, "
                + "UNIQUE (device_id,loc_updated_time) ON CONFLICT REPLACE)");


        // device_id is unique with REPLACE, so inserting a known device replaces its whole row.
        // Omitted columns reset to their defaults, null or 1 for device_sort_order, and the row
        // gets a new _id.
        db.execSQL("CREATE TABLE " + Table.DEVICE + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "device_id TEXT UNIQUE ON CONFLICT REPLACE ,"
                + "device_name TEXT ,"
                + "device_product TEXT ,"
                + "device_manufacturer TEXT ,"
                + "device_model TEXT ,"
                + "device_updated_time TEXT ,"
                + "device_battery_status TEXT ,"
                + "device_reverse_geo_status TEXT ,"
                + "device_mode TEXT ,"
                + "device_accuracy TEXT ,"
                + "device_latitude TEXT ,"
                + "device_longitude TEXT ,"
                + "device_activity TEXT ,"
                + "device_full_address TEXT ,"
                + "device_updateage TEXT ,"
                + "device_sort_order INTEGER DEFAULT 1 ,"
                + "device_time_zone TEXT ,"
                + "device_phone_num TEXT ,"
                + "device_locked TEXT ,"
                + "device_frequency TEXT ,"
                + "device_police_share TEXT "
                + ")");

        // This table has no unique constraint, so every insert adds a row; field_activity defaults
        // to the text unknown.
        db.execSQL("CREATE TABLE " + Table.LOCATIONUPDATE + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "country_code TEXT,"
                + "version_name TEXT ,"
                + "mode TEXT ,"
                + "postal_code TEXT ,"
                + "reverse_geo_status TEXT ,"
                + "updated_time TEXT ,"
                + "timezone TEXT ,"
                + "longitude TEXT ,"
                + "latitude TEXT ,"
                + "locality TEXT ,"
                + "battery_status INTEGER ,"
                + "accuracy_level INTEGER ,"
                + "field_activity TEXT DEFAULT unknown,"
                + "field_activityconf TEXT DEFAULT -1, "

                + "loc_speed TEXT DEFAULT -1, "


                + "loc_bearing TEXT DEFAULT -1, "

                + "loc_altitude TEXT DEFAULT -1, "

                + "loc_provider TEXT DEFAULT -1, "
                + "full_address TEXT )");

        // location_tag is unique with REPLACE, so each tag keeps only its latest location_data.
        db.execSQL("CREATE TABLE " + Table.ADDRESS_TABLE + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "location_tag TEXT UNIQUE ON CONFLICT REPLACE,"
                + "location_data TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

// Runs only when coming from a version below 108: 107 to 108 runs all ten ALTERs, while 108 to a
// later version runs none. It assumes the older tables lack these columns, since ADD COLUMN fails
// on a name that already exists. Added columns go at the end of each table, so column order
// differs from fresh installs; code that reads columns by name is unaffected.
if(newVersion>oldVersion && oldVersion<108){


    db.execSQL("ALTER TABLE " + Table.LOCATION
            + " ADD COLUMN " + "field_activityconf TEXT DEFAULT -1");

    db.execSQL("ALTER TABLE " + Table.LOCATION
            + " ADD COLUMN "   + "loc_speed TEXT DEFAULT -1");

    db.execSQL("ALTER TABLE " + Table.LOCATION
            + " ADD COLUMN "  + "loc_bearing TEXT DEFAULT -1 ");

    db.execSQL("ALTER TABLE " + Table.LOCATION
            + " ADD COLUMN "  + "loc_altitude TEXT DEFAULT -1 ");

    db.execSQL("ALTER TABLE " + Table.LOCATION
            + " ADD COLUMN "    + "loc_provider TEXT DEFAULT -1");


    db.execSQL("ALTER TABLE " + Table.LOCATIONUPDATE
            + " ADD COLUMN "    + "field_activityconf TEXT DEFAULT -1");

    db.execSQL("ALTER TABLE " + Table.LOCATIONUPDATE
            + " ADD COLUMN "    + "loc_speed TEXT DEFAULT -1");

    db.execSQL("ALTER TABLE " + Table.LOCATIONUPDATE
            + " ADD COLUMN "    + "loc_bearing TEXT DEFAULT -1 ");

    db.execSQL("ALTER TABLE " + Table.LOCATIONUPDATE
            + " ADD COLUMN "   + "loc_altitude TEXT DEFAULT -1 ");

    db.execSQL("ALTER TABLE " + Table.LOCATIONUPDATE
            + " ADD COLUMN "    + "loc_provider TEXT DEFAULT -1");

}

    }
}
