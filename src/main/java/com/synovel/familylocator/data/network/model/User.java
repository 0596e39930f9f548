/*
 * Mutable account record that Gson maps to keys such as userId, name, email, image, auth_token,
 * sourceId and source. source and sourceId have setters only, so this class can write them but
 * never reads them back.
 */
package com.synovel.familylocator.data.network.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("userId")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("image")
    private String image;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("sourceId")
    private String sourceId;

    @SerializedName("source")
    private String source;


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Puts the fixed prefix google- before the given id; for example 12345 becomes google-12345,
     * and a null argument becomes google-null through string concatenation.
     */
    public static String prefixGoogleId(String googleId) {
        return "google-" + googleId;
    }

    /**
     * Sets the value Gson writes under the sourceId key.
     */
    public void setSourceId(String id) {
        this.sourceId = id;
    }
}
