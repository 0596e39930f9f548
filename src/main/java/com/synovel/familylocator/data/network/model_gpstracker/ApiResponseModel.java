/*
 * Holds a server reply whose fields Gson fills from snake_case keys such as user_exist, auth_token
 * and expiry_time. Every field except userExist has a getter, and expiryTime stays a raw string
 * that is not parsed here.
 */
package com.synovel.familylocator.data.network.model_gpstracker;

import com.google.gson.annotations.SerializedName;

public class ApiResponseModel {

    @SerializedName("user_exist")
    private boolean userExist ;


    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("user_name")
    private String userName;


    @SerializedName("device_id")
    private String deviceId;


    @SerializedName("password")
    private String password;

    @SerializedName("expiry_time")
    private String expiryTime;

    public ApiResponseModel(){}


    public String getAuthToken() {
        return authToken;
    }

    /**
     * Prints only the token and the existence flag, not the name, device id, password or expiry.
     */
    @Override
    public String toString() {
        return  "authToken = " + authToken + ", "  + "userExist = " + userExist  ;
    }


    public String getUserName() {
        return userName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPassword() {
        return password;
    }

    public String getExpiryTime() {
        return expiryTime;
    }
}
