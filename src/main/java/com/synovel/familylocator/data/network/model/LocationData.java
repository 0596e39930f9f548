/*
 * Holds a device id, a user id and a list of Location entries, read by Gson from the deviceId,
 * locations and userId keys, and moves between Android components as a Parcelable. Parcel reads
 * and writes share one order: device id, then the typed location list, then the user id.
 */
package com.synovel.familylocator.data.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LocationData implements Parcelable{
    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("locations")
    private List<Location> locations;

    @SerializedName("userId")
    private String userId;

    /**
     * Leaves every field null; after Gson fills the object, any key absent from the JSON keeps
     * that null.
     */
    public LocationData() {
    }

    public static final Creator<LocationData> CREATOR = new Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            return new LocationData(in);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Must read in the same order writeToParcel writes; the location list is rebuilt into a new
     * ArrayList using Location.CREATOR.
     */
    public LocationData(Parcel in) {
        deviceId = in.readString();
        locations = new ArrayList<>();
        in.readTypedList(locations, Location.CREATOR);
        userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceId);
        parcel.writeTypedList(locations);
        parcel.writeString(userId);
    }

    @Override
    public String toString() {
        return  "deviceId = " + 
                deviceId + ", "+
                "locations = "
                + locations
                + ", " +
                "userId = "
                + userId;
    }


}
