/*
 * Retrofit interface for the app's HTTP endpoints, where the auth calls return raw JsonObject and
 * the event and sponsor queries map to typed responses. Each method returns an unexecuted Call
 * that the caller runs with execute or enqueue.
 */
package com.ixlelix.iep.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IEPApiService {

    @POST("api/login")
    fun login(@Body loginCredentials: LoginCredentials): Call<JsonObject>

    @POST("api/forgot/password")
    fun forgotpassword(@Body forgot_pass: ForgotPass): Call<JsonObject>


    @POST("api/change/password")
    fun changepassword(@Body change_pass: ChangePass): Call<JsonObject>

    @POST("api/logout")
    fun logout(): Call<JsonObject>

    /**
     * Sent as a form-encoded fcm_token field, unlike the JSON-body auth calls above.
     */
    @FormUrlEncoded
    @POST("api/check/oauth")
    fun checkauth(@Field("fcm_token") fcm_token: String): Call<JsonObject>

    @GET("api/events/upcoming_past")
    fun upcomingPastEvents(): Call<UpcomingPast>


    @GET("api/events/{event_id}")
    fun eventDetail(@Path("event_id") event_id: String?): Call<EventDetails>


    /**
     * The session id fills the path segment, and the reply maps to SponsorsData.
     */
    @GET("api/session/sponsors/{session_id}")
    fun sponsorList(@Path("session_id") session_id: String?): Call<SponsorsData>


}
