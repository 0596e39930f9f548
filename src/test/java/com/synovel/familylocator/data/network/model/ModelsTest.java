/*
 * Checks the network models that Gson parses from JSON. Each model is written to a Parcel and read
 * back through its CREATOR before any checks. DeviceLastLocation must then become one
 * ContentValues row per device, keyed by device-table column names. Numeric JSON fields come back
 * as strings on both paths.
 */
package com.synovel.familylocator.data.network.model;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import com.synovel.familylocator.AppTest;

import org.junit.Test;

public class ModelsTest extends AppTest {

    /**
     * Writes the value, then rewinds the parcel to position 0. Without the rewind the creator
     * would read from the end of the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void devicesSurviveAParcelAndBecomeDeviceRows() {
        // The second device carries nothing but its id, so the conversion must tolerate missing
        // fields.
        DeviceLastLocation devices = new Gson().fromJson("{\"userId\":\"google-1\",\"devices\":[{\"deviceid\":\"AB12CD34\","
                + "\"device_name\":\"Pixel\",\"latitude\":12.5,\"longitude\":77.25,\"updated_time\":\"1700000000\","
                + "\"mode\":\"fused\",\"battery_status\":80,\"full_address\":\"MG Road\"},{\"deviceid\":\"ZZ99YY88\"}]}",
                DeviceLastLocation.class);

        // The rows are built from the unparcelled copy, so each field checked below must have
        // crossed the parcel as well.
        ContentValues[] rows = roundTrip(devices, DeviceLastLocation.CREATOR).toContentValues();

        assertEquals(2, rows.length);
        assertEquals("AB12CD34", rows[0].getAsString("device_id"));
        assertEquals("Pixel", rows[0].getAsString("device_name"));
        // The JSON number 12.5 is stored as the string "12.5", and battery 80 likewise becomes
        // "80".
        assertEquals("12.5", rows[0].getAsString("device_latitude"));
        assertEquals("1700000000", rows[0].getAsString("device_updated_time"));
        assertEquals("80", rows[0].getAsString("device_battery_status"));
        assertEquals("MG Road", rows[0].getAsString("device_full_address"));
        assertEquals("ZZ99YY88", rows[1].getAsString("device_id"));
    }

    @Test
    public void locationHistorySurvivesAParcel() {
        // Here updated_time is a JSON number rather than a string, and the location's own
        // lowercase deviceid differs from the outer deviceId.
        LocationData data = new Gson().fromJson("{\"deviceId\":\"AB12CD34\",\"locations\":[{\"deviceid\":\"ab12cd34\","
                + "\"updated_time\":1700000000,\"latitude\":12.5,\"field_activity\":\"walking\",\"battery_status\":55}]}",
                LocationData.class);

        Location location = roundTrip(data, LocationData.CREATOR).getLocations().get(0);

        // The location keeps its own id rather than taking the outer deviceId.
        assertEquals("ab12cd34", location.getDeviceId());
        assertEquals("1700000000", location.getUpdatedTime());
        assertEquals("12.5", location.getLatitude());
        // The JSON field field_activity is exposed through getDeviceActivity.
        assertEquals("walking", location.getDeviceActivity());
        assertEquals("55", location.getBatteryStatus());
    }
}
