/*
 * Plain Gson model of a single location report whose public fields map to snake_case keys such as
 * loc_speed, hash_location and field_activityconf; callers assign the fields directly. timezone
 * starts as the default zone ID when the object is built, so it is sent even when no caller sets
 * it.
 */
package com.synovel.familylocator.data.network.model_gpstracker;

import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public class LocationUpdateModel {
    public LocationUpdateModel(){}


    @SerializedName("loc_speed")
    public double locSpeed;

    @SerializedName("loc_bearing")
    public String locBearing;

    @SerializedName("loc_altitude")
    public double locAltitude;

    @SerializedName("loc_provider")
    public String locProvider;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("full_address")
    public String fullAddress;

    @SerializedName("reverse_geo_status")
    public int reverseGeoStatus;

    /**
     * updatedTime is a String here, while LocationCRUD stores the fix time as a long, so a value
     * taken from those rows has to be turned into text first.
     */
    @SerializedName("updated_time")
    public String updatedTime;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("battery_status")
    public int batteryStatus;

    @SerializedName("version_name")
    public String versionName;

    @SerializedName("mode")
    public String mode;

    /**
     * Set once per instance when it is constructed; for example, a device set to India Standard
     * Time gives Asia/Kolkata. When Gson fills the object, a timezone key in the JSON replaces
     * this default, and an absent key keeps it.
     */
    @SerializedName("timezone")
    public String timezone = TimeZone.getDefault().getID();

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("field_activity")
    public String fieldActivity;

    @SerializedName("field_activityconf")
    public double fieldActivityConf;

    @SerializedName("hash_location")
    public String hashLocation;

    @SerializedName("hash_precision")
    public int hashPrecision;

    /**
     * An int, so a float accuracy such as 12.7 has to be narrowed before it is assigned; a cast
     * gives 12.
     */
    @SerializedName("accuracy_level")
    public int accuracyLevel;

    /**
     * Builds a log string covering the address, status, position, battery, version, mode and
     * accuracy fields; speed, bearing, altitude, provider, activity and hash values are not
     * printed.
     */
    @Override
    public String toString() {
        return  "countryCode = " +
                countryCode +
                ", " +

                "countryName = " +
                ", " +

                "subAdminArea = " +
                ", " +

                "subThoroughFare = " +
                ", " +

                "premise = " +
                ", " +
                "reverseGeoStatus = "
                + reverseGeoStatus
                + ", " +
                "updatedTime = " +
                updatedTime +
                ", "  +
                "longitude = " +
                longitude +
                ", "  +
                "batteryStatus = "
                + batteryStatus
                + ", " +
                "versionName = "
                + versionName
                + ", " +
                "mode = "
                + mode
                + ", " +
                "timezone = " +
                timezone +
                ", "  +
                "latitude = " +
                latitude +
                ", "  +
                "accuracyLevel = "
                + accuracyLevel
                + ", " +
                "fullAddress = " +
                fullAddress;
    }
}
