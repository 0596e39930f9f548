/*
 * Holds one entry of a device's location history as Gson reads it from the server, and carries it
 * between Android components as a Parcelable. Every value, coordinates and times included, is kept
 * as the string received, and the getters return it unchanged.
 */
package com.synovel.familylocator.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One reported location of a device, as the server's history lists it. Times are in seconds.
 */
public class Location implements Parcelable {

    /**
     * Android looks up this static CREATOR by name to rebuild Location objects from a parcel; it
     * delegates to the protected parcel constructor.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @SerializedName("deviceid")
    private String deviceId;

    @SerializedName("accuracy_level")
    private String accuracyLevel;

    @SerializedName("updated_time")
    private String updatedTime;

    @SerializedName("added_time")
    private String addedTime;

    @SerializedName("end_date_time")
    private String endDateTime;

    @SerializedName("battery_status")
    private String batteryStatus;

    @SerializedName("full_address")
    private String fullAddress;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("mode")
    private String mode;

    /**
     * The JSON key field_activity fills a field named deviceActivity, read through
     * getDeviceActivity; Device reads the same key into a field named fieldActivity.
     */
    @SerializedName("field_activity")
    private String deviceActivity;

    /**
     * Gson can build objects through this no-argument constructor and then set fields directly, so
     * keys missing from the JSON leave their fields null.
     */
    public Location() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Location(Parcel in) {
        deviceId = in.readString();
        accuracyLevel = in.readString();
        updatedTime = in.readString();
        addedTime = in.readString();
        endDateTime = in.readString();
        batteryStatus = in.readString();
        fullAddress = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        mode = in.readString();
        deviceActivity = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A parcel has no field names, so a new field must take the same position here and in the
        // parcel constructor, or the fields after it are read into the wrong slots.
        parcel.writeString(deviceId);
        parcel.writeString(accuracyLevel);
        parcel.writeString(updatedTime);
        parcel.writeString(addedTime);
        parcel.writeString(endDateTime);
        parcel.writeString(batteryStatus);
        parcel.writeString(fullAddress);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(mode);
        parcel.writeString(deviceActivity);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccuracyLevel() {
        return accuracyLevel;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMode() {
        return mode;
    }

    public String getDeviceActivity() {
        return deviceActivity;
    }
}
