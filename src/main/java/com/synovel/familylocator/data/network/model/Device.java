/*
 * Holds one device entry as Gson fills it from the server's JSON, each field bound to the JSON key
 * in its annotation, and carries it between Android components as a Parcelable. All values,
 * including coordinates, times and battery level, stay as the strings received. The getters hand
 * them out unchanged, and nothing in the class sets a field after construction.
 */
package com.synovel.familylocator.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One device of a user, with its details and its last reported location, as the server lists it.
 */
public class Device implements Parcelable {

    /**
     * Android looks up this static CREATOR by name to rebuild Device objects from a parcel; it
     * delegates to the protected parcel constructor.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * The Java names differ from the JSON keys, so the annotations, not the field names, decide
     * what Gson reads. Renaming a field keeps parsing working; changing an annotation value does
     * not.
     */
    @SerializedName("deviceid")
    private String deviceId;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("device_product")
    private String deviceProduct;

    @SerializedName("device_manufacturer")
    private String deviceManufacturer;

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("updated_time")
    private String updatedTime;

    @SerializedName("battery_status")
    private String batteryStatus;

    @SerializedName("reverse_geo_status")
    private String reverseGeoStatus;

    @SerializedName("mode")
    private String mode;

    @SerializedName("accuracy_level")
    private String accuracyLevel;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("field_activity")
    private String fieldActivity;

    @SerializedName("full_address")
    private String fullAddress;

    @SerializedName("timezone")
    private String timezone;

    /**
     * The JSON key here has no underscore, unlike the keys of the other multi-word fields.
     */
    @SerializedName("updateage")
    private String updateAge;

    /**
     * Gson can build objects through this no-argument constructor and then set fields directly, so
     * a key absent from the JSON leaves its field null.
     */
    public Device() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Device(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceProduct = in.readString();
        deviceManufacturer = in.readString();
        deviceModel = in.readString();
        updatedTime = in.readString();
        batteryStatus = in.readString();
        reverseGeoStatus = in.readString();
        mode = in.readString();
        accuracyLevel = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        fieldActivity = in.readString();
        fullAddress = in.readString();
        timezone = in.readString();
        updateAge = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Every field is written as a nullable string. A new field must go at the same position
        // here and in the parcel constructor, or every later field is read into the wrong slot.
        parcel.writeString(deviceId);
        parcel.writeString(deviceName);
        parcel.writeString(deviceProduct);
        parcel.writeString(deviceManufacturer);
        parcel.writeString(deviceModel);
        parcel.writeString(updatedTime);
        parcel.writeString(batteryStatus);
        parcel.writeString(reverseGeoStatus);
        parcel.writeString(mode);
        parcel.writeString(accuracyLevel);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(fieldActivity);
        parcel.writeString(fullAddress);
        parcel.writeString(timezone);
        parcel.writeString(updateAge);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceProduct() {
        return deviceProduct;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getReverseGeoStatus() {
        return reverseGeoStatus;
    }

    public String getMode() {
        return mode;
    }

    public String getAccuracyLevel() {
        return accuracyLevel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getFieldActivity() {
        return fieldActivity;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUpdateAge() {
        return updateAge;
    }
}
