/*
 * Holds a server reply that Gson fills from the JSON keys status, deviceId and userId; only status
 * has a getter, while toString prints all three.
 */
package com.synovel.familylocator.data.network.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {


    @SerializedName("status")
    private boolean status ;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("userId")
    private String userId;


    public boolean getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return  "status = " + status + ", "  + "deviceId = " + deviceId + ", "  + "userId = " + userId ;
    }
}
