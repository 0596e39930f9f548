/*
 * Describes a device's identity and software details, mapped by Gson to snake_case keys like
 * device_imei and device_tz, and passed between Android components as a Parcelable. Callers fill
 * it through setters, and only the device id, name, IMEI and pincode have getters. The Parcel
 * constructor and writeToParcel share one fixed string order, so a field added to one must go in
 * at the same position in the other. devicePoliceshare is an int set through its own setter and
 * sent through Gson.
 */
package com.synovel.familylocator.data.network.model_gpstracker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceDetailModel implements Parcelable {

    /**
     * deviceProduct has no setter, so it is filled only by Gson or from a parcel; product further
     * down is a separate field under the product key.
     */
    @SerializedName("device_product")
    private String deviceProduct;

    @SerializedName("device_soft_id")
    private String deviceSoftId;

    @SerializedName("device_imei")
    private String deviceImei;

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("device_manufacturer")
    private String deviceManufacturer;

    @SerializedName("deviceid")
    private String deviceId;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("device_versioncode")
    private String deviceVersioncode;

    /**
     * devicePhoneno has no setter either, so it too is filled only by Gson or from a parcel.
     */
    @SerializedName("device_phoneno")
    private String devicePhoneno;

    @SerializedName("device_versionname")
    private String deviceVersionname;

    @SerializedName("device_tz")
    private String deviceTz;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("product")
    private String product;

    /**
     * Primitive int, so it holds 0 until setDevicePoliceshare is called.
     */
    @SerializedName("device_policeshare")
    private int devicePoliceshare;

    /**
     * Leaves the strings null and devicePoliceshare at 0; callers then fill the fields through the
     * setters.
     */
    public DeviceDetailModel(){}

    /**
     * Lets Android recreate instances from a Parcel through the Parcel constructor; newArray
     * allocates an array of nulls.
     */
    public static final Creator<DeviceDetailModel> CREATOR = new Creator<DeviceDetailModel>() {
        @Override
        public DeviceDetailModel createFromParcel(Parcel in) {
            return new DeviceDetailModel(in);
        }

        @Override
        public DeviceDetailModel[] newArray(int size) {
            return new DeviceDetailModel[size];
        }
    };

    public void setDeviceSoftId(String deviceSoftId) {
        this.deviceSoftId = deviceSoftId;
    }


    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceVersioncode(String deviceVersioncode) {
        this.deviceVersioncode = deviceVersioncode;
    }
    public void setDeviceVersionname(String deviceVersionname) {
        this.deviceVersionname = deviceVersionname;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }


    /**
     * Reads thirteen strings in exactly the sequence writeToParcel writes them, with pincode
     * before deviceTz and product last. If the two orders differ, every later value is shifted
     * into the wrong field.
     */
    public DeviceDetailModel(Parcel in) {
        deviceProduct = in.readString();
        deviceSoftId = in.readString();
        deviceImei = in.readString();
        deviceModel = in.readString();
        deviceManufacturer = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        deviceVersioncode = in.readString();
        devicePhoneno = in.readString();
        deviceVersionname = in.readString();
        pincode = in.readString();
        deviceTz = in.readString();
        product = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same thirteen strings in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceProduct);
        parcel.writeString(deviceSoftId);
        parcel.writeString(deviceImei);
        parcel.writeString(deviceModel);
        parcel.writeString(deviceManufacturer);
        parcel.writeString(deviceId);
        parcel.writeString(deviceName);
        parcel.writeString(deviceVersioncode);
        parcel.writeString(devicePhoneno);
        parcel.writeString(deviceVersionname);
        parcel.writeString(pincode);
        parcel.writeString(deviceTz);
        parcel.writeString(product);
    }

    /**
     * Builds a log string of eleven fields in declaration order, from deviceProduct through
     * pincode; deviceTz, product and devicePoliceshare are not included.
     */
    @Override
    public String toString() {
        return  "deviceProduct = " +
                deviceProduct +
                ", "  +
                "deviceSoftId = " +
                deviceSoftId +
                ", "  +
                "deviceImei = "
                + deviceImei
                + ", " +
                "deviceModel = "
                + deviceModel
                + ", " +
                "deviceManufacturer = " +
                deviceManufacturer +
                ", "  +
                "deviceid = "
                + deviceId
                + ", " +
                "deviceName = " +
                deviceName +
                ", "  +
                "deviceVersioncode = " +
                deviceVersioncode +
                ", "  +
                "devicePhoneno = " +
                devicePhoneno +
                ", "  +
                "deviceVersionname = "
                + deviceVersionname
                + ", " +
                "pincode = "
                + pincode;
    }

    /**
     * Sets the value serialized under device_tz, which writeToParcel places between pincode and
     * product.
     */
    public void setDeviceTz(String deviceTz) {
        this.deviceTz = deviceTz;
    }

    public void setDevicePoliceshare(int devicePoliceshare) {
        this.devicePoliceshare = devicePoliceshare;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
