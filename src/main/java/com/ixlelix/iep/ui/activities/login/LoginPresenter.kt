/*
 * Sends login and auth-check requests through the application's network service and turns the JSON
 * replies into stored IEPpref values and LoginView callbacks. Each request shows progress first,
 * and each reply or failure hides progress before anything else runs. Only a status of "1" counts
 * as success. The view is held as a nullable field, so detach() can cut it off while a request is
 * still running.
 */
package com.ixlelix.iep.ui.activities.login

import com.google.gson.JsonObject
import com.ixlelix.iep.R
import com.ixlelix.iep.api.LoginCredentials
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.getError
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.ixlelix.iep.utils.IEPpref

class LoginPresenter(var loginView: LoginView?) {

    /**
     * Progress is hidden before the reference is cleared, because afterwards no callback can reach
     * the dialog.
     */
    fun detach() {
        loginView?.hideProgress()
        loginView = null
    }

    /**
     * Sends IEPpref.gcmToken as the check value. On success it stores the theme, the active event
     * and the profile fields, then reports the active_event value, or "0" when that key is
     * missing.
     */
    fun checkAuth(){
        loginView?.showProgress()
        MyApplication.instance?.getNetworkService()?.checkauth(IEPpref.gcmToken)?.enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable?) {
                loginView?.hideProgress()
                loginView?.onError(t?.getError())
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                loginView?.hideProgress()
                if (response.isSuccessful) {
                    // The Gson JsonObject body is turned into text and parsed again as an org.json
                    // JSONObject, so that has/getString can be used.
                    val respObj = JSONObject(response.body().toString())
                    // When the reply has no "status" key, the view gets no result or error. Only
                    // the progress dialog is hidden.
                    if (respObj.has("status")) {
                        if (respObj.getString("status") == "1") {
                            if (respObj.has("theme")) {
                                IEPpref.appliedTheme = respObj.getString("theme")
                            }
                            if (respObj.has("active_event")) {
                                IEPpref.activeEvent = respObj.getString("active_event")
                            }
                            if (respObj.has("profile")) {
                                val profileObj = respObj.getJSONObject("profile")
                                if (profileObj.has("name"))
                                    IEPpref.name = profileObj.getString("name")

                                if (profileObj.has("id"))
                                    IEPpref.id = profileObj.getString("id")

                                if (profileObj.has("email"))
                                    IEPpref.email = profileObj.getString("email")

                                if (profileObj.has("mobile"))
                                    IEPpref.mobile = profileObj.getString("mobile")
                            }
                            // The "0" fallback matches the activity's check that sends the user to
                            // the welcome screen.
                            if (respObj.has("active_event")) {
                                loginView?.checkAuthSuccess(respObj.getString("active_event"))
                            }else{
                                loginView?.checkAuthSuccess("0")
                            }
                        } else {
                            loginView?.onError("Invalid Credentials")
                        }
                    }
                } else {
                    // Replies that are not 2xx show the generic server_error string, and their
                    // body is ignored.
                    loginView?.onError(MyApplication.instance?.getString(R.string.server_error))
                }
            }
        })

    }

    /**
     * A null android_id becomes an empty string. A null myVersion becomes the text "null" through
     * Kotlin's nullable toString.
     */
    fun login(email: String, password: String, android_id: String?, myVersion: String?, device_type: String){
        loginView?.showProgress()
        val loginCredentials = LoginCredentials(email,password,android_id.orEmpty(),myVersion.toString(),device_type)
        MyApplication.instance?.getNetworkService()?.login(loginCredentials)?.enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable?) {
                loginView?.hideProgress()
                loginView?.onError(t?.getError())
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                loginView?.hideProgress()
                if (response.isSuccessful) {
                    val respObj = JSONObject(response.body().toString())
                    if (respObj.has("status")) {
                        if (respObj.getString("status") == "1") {
                            // userId stays "" when the profile or its id is missing, and
                            // onLoginSuccess still runs with that empty id.
                            var userId = ""
                            // The token is stored only when it is present. Otherwise any earlier
                            // stored token stays in place, and the activity checks that token
                            // before it runs an auth check.
                            if (respObj.has("token")) {
                                IEPpref.customerToken = respObj.getString("token")
                            }

                            if (respObj.has("theme")) {
                                IEPpref.appliedTheme = respObj.getString("theme")
                            }
                            if (respObj.has("active_event")) {
                                IEPpref.activeEvent = respObj.getString("active_event")
                            }
                            if (respObj.has("profile")) {
                                val profileObj = respObj.getJSONObject("profile")
                                if (profileObj.has("name"))
                                    IEPpref.name = profileObj.getString("name")

                                if (profileObj.has("id")) {
                                    userId = profileObj.getString("id")

                                    IEPpref.id = userId
                                }
                                if (profileObj.has("email"))
                                    IEPpref.email = profileObj.getString("email")

                                if (profileObj.has("mobile"))
                                    IEPpref.mobile = profileObj.getString("mobile")
                            }


                            // Every preference above is written before this call, so the
                            // activity's next steps already see the new values.
                            loginView?.onLoginSuccess(userId)

                        } else {
                            // Any status other than "1", for example "0", is reported as "Invalid
                            // Credentials", whatever else the reply contains.
                            loginView?.onError("Invalid Credentials")
                        }
                    }
                } else {
                    loginView?.onError(MyApplication.instance?.getString(R.string.server_error))
                }
            }
        })

    }
}
