/*
 * Immutable pair of device id and token that Gson serializes under the keys deviceid and
 * gcm_token; the constructor takes the token first, then the device id.
 */
package com.synovel.familylocator.data.network.model;

import com.google.gson.annotations.SerializedName;

public class DeviceGCMTokenModel {

    @SerializedName("deviceid")
    public final String deviceId;

    @SerializedName("gcm_token")
    public final String gcmToken;

    public DeviceGCMTokenModel(String gcmToken, String deviceId) {
        this.gcmToken = gcmToken;
        this.deviceId = deviceId;
    }


}
