/*
 * Declares the Retrofit HTTP calls for users, device registration, location upload and lookup,
 * subscription and push-token registration. Each method returns an unexecuted Call that the caller
 * runs with execute() or enqueue(), and request bodies and responses map onto the model classes.
 * Leading-slash paths resolve from the base URL's host root.
 */
package com.synovel.familylocator.data.network;

import com.synovel.familylocator.data.network.model.ApiResponse;
import com.synovel.familylocator.data.network.model.DeviceGCMTokenModel;
import com.synovel.familylocator.data.network.model.DeviceLastLocation;
import com.synovel.familylocator.data.network.model.LocationData;
import com.synovel.familylocator.data.network.model.PurchaseDetails;
import com.synovel.familylocator.data.network.model.User;
import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;
import com.synovel.familylocator.data.network.model_gpstracker.DeviceDetailModel;
import com.synovel.familylocator.data.network.model_gpstracker.LocationUpdateModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestApi {

   @POST("/api/v1/user")
   Call<User> createUser(@Body User user);

   @POST("/api/v1/registration")
   Call<ApiResponseModel> registerDevice(@Body DeviceDetailModel userRequestModel);

   /**
    * The static type header is device or user per endpoint; createUser and registerDevice send
    * none.
    */
   @Headers("type: device")
   @POST("/api/v1/location")
   Call<ApiResponseModel> uploadLocation(@Body LocationUpdateModel locationUpdateModel);

   @Headers("type: user")
   @POST("/api/v1/subscribe")
   Call<ApiResponseModel> subscribe(@Body PurchaseDetails purchaseDetails);

   /**
    * The userId is substituted into the path, URL-encoded by Retrofit.
    */
   @GET("/api/v1/user/{userId}")
   @Headers("type: user")
   Call<DeviceLastLocation> getUserLocation(@Path("userId") String userId);

   /**
    * Both path segments are substituted and URL-encoded before the DELETE is sent.
    */
   @DELETE("/api/v1/user/{userId}/devices/{deviceId}")
   @Headers("type: user")
   Call<ApiResponse> removeUserDevice(@Path("userId") String userId, @Path("deviceId") String deviceId);

   @FormUrlEncoded
   @Headers("type: user")
   @POST("/api/v1/user/{userId}/device")
   Call<DeviceLastLocation> addUserDevice(@Path("userId") String userId, @Field ("deviceId")String deviceId, @Field ("oneTimeCode") String code);

   @GET("/api/v1/tempdetail")
   @Headers("type: device")
   Call<ApiResponseModel> getTempDetail();

   @GET("/api/v1/user/{userId}/devices/{deviceId}")
   @Headers("type: user")
   Call<LocationData> getDeviceLocation(@Path("userId") String userId, @Path("deviceId") String deviceId);

   @POST("/api/v1/device/gcm_registration")
   @Headers("type: device")
   Call<ApiResponseModel> registerGcmToken(@Body DeviceGCMTokenModel deviceGCMTokenModel);

}
