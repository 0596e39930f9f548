/*
 * Carries a list of Device entries and a user id, filled by Gson from the devices and userId keys
 * and passed between Android components as a Parcelable. toContentValues flattens the list into
 * one ContentValues row per device for a later insert. The Parcel constructor and writeToParcel
 * use one fixed order, the typed device list first and then the user id, so both must change
 * together.
 */
package com.synovel.familylocator.data.network.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceLastLocation implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor; newArray only allocates an
     * array of nulls for the framework to fill.
     */
    public static final Creator<DeviceLastLocation> CREATOR = new Creator<DeviceLastLocation>() {
        @Override
        public DeviceLastLocation createFromParcel(Parcel in) {
            return new DeviceLastLocation(in);
        }

        @Override
        public DeviceLastLocation[] newArray(int size) {
            return new DeviceLastLocation[size];
        }
    };

    @SerializedName("devices")
    private List<Device> devices;

    @SerializedName("userId")
    private String userId;

    /**
     * Leaves devices null, so calling toContentValues on such an instance throws a
     * NullPointerException until the list has been filled.
     */
    public DeviceLastLocation() {
    }

    public List<Device> getDevices() {
        return devices;
    }

    /**
     * Reads the typed list into a fresh ArrayList with Device.CREATOR before the user id, matching
     * the order in which writeToParcel writes them.
     */
    public DeviceLastLocation(Parcel in) {
        devices = new ArrayList<>();
        in.readTypedList(devices, Device.CREATOR);
        userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(devices);
        parcel.writeString(userId);
    }

    @Override
    public String toString() {
        return "devices = " + devices +", userId = " + userId;
    }

    /**
     * Builds one ContentValues per device in list order, keyed by the device_-prefixed column
     * names below; an empty list gives an empty array. Example: a list of two devices gives an
     * array of length 2 whose entries 0 and 1 follow the list order.
     */
    public ContentValues[] toContentValues() {

        // The array length comes from devices.size(), and index advances once per loop pass, so
        // each slot is filled exactly once.
        ContentValues[] deviceArray = new ContentValues[devices.size()];
        int index = 0 ;
        for (Device device : devices) {
            deviceArray[index] = new ContentValues();
            deviceArray[index].put("device_id", device.getDeviceId());
            deviceArray[index].put("device_name", device.getDeviceName());
            deviceArray[index].put("device_product", device.getDeviceProduct());
            deviceArray[index].put("device_manufacturer", device.getDeviceManufacturer());
            deviceArray[index].put("device_model", device.getDeviceModel());

            deviceArray[index].put("device_updated_time", device.getUpdatedTime());
            deviceArray[index].put("device_battery_status", device.getBatteryStatus());
            deviceArray[index].put("device_reverse_geo_status", device.getReverseGeoStatus());
            deviceArray[index].put("device_mode", device.getMode());
            deviceArray[index].put("device_accuracy", device.getAccuracyLevel());
            deviceArray[index].put("device_latitude", device.getLatitude());
            deviceArray[index].put("device_longitude", device.getLongitude());

            deviceArray[index].put("device_activity", device.getFieldActivity());
            deviceArray[index].put("device_full_address", device.getFullAddress());
            deviceArray[index].put("device_time_zone", device.getTimezone());
            deviceArray[index].put("device_updateage", device.getUpdateAge());
            index++;
        }
        return deviceArray;
    }
}
