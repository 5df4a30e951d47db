/*
 * Checks the stored session with the server and passes the outcome to a SplashView. checkAuth
 * enqueues an asynchronous checkauth call with the saved gcm token. On status "1" it copies theme,
 * active event and profile fields into IEPpref before calling checkAuthSuccess, so the view reads
 * updated prefs. detach nulls the view, and every callback goes through that nullable reference,
 * so responses after detach are dropped.
 */
package com.ixlelix.iep.ui.activities.splash

import com.google.gson.JsonObject
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.getError
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.ixlelix.iep.utils.IEPpref

class SplashPresenter(view: SplashView?) {

    var splashView: SplashView? = view

    fun detach() {
        splashView?.hideProgress()
        splashView = null
    }

    fun checkAuth() {
        splashView?.showProgress()
        // If the application instance or its network service is null, mService is null. Then no
        // request is enqueued and no callback ever fires.
        val mService: Call<JsonObject>? = MyApplication.instance?.getNetworkService()?.checkauth(IEPpref.gcmToken)
        mService?.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                splashView?.hideProgress()
                if (response.isSuccessful) {
                    val myObject = JSONObject(response.body().toString())
                    // A body without a status field produces no view callback at all.
                    if (myObject.has("status")) {
                        val status = myObject.getString("status")

                        // Only the string "1" counts as success, and any other status reports
                        // "Invalid Credentials".
                        if (status == "1") {
                            if (myObject.has("theme")) {
                                IEPpref.appliedTheme = myObject.getString("theme")
                            }
                            if (myObject.has("active_event")) {
                                IEPpref.activeEvent = myObject.getString("active_event")
                            }
                            if (myObject.has("profile")) {
                                val profile = myObject.getJSONObject("profile")
                                if (profile.has("name")) {
                                    IEPpref.name = profile.getString("name")
                                }
                                if (profile.has("id")) {
                                    IEPpref.id = profile.getString("id")
                                }
                                if (profile.has("email")) {
                                    IEPpref.email = profile.getString("email")
                                }
                                if (profile.has("mobile")) {
                                    IEPpref.mobile = profile.getString("mobile")
                                }
                            }
                            // active_event becomes the id for the view, and without it "0" is
                            // sent. For example, {"status":"1"} leads to checkAuthSuccess("0") and
                            // the welcome screen.
                            if (myObject.has("active_event"))
                                splashView?.let { myObject.getString("active_event")?.let { it1 -> it.checkAuthSuccess(it1) } }
                            else
                                splashView?.checkAuthSuccess("0")
                        } else {
                            splashView?.onError("Invalid Credentials")
                        }
                    }
                } else {
                    // A non-2xx response reports the app's server_error string.
                    splashView?.onError(MyApplication.instance?.getString(R.string.server_error))
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable?) {
                splashView?.hideProgress()
                // Transport failures are turned into a message by getError, and a null throwable
                // passes null.
                splashView?.onError(t?.let { getError(it) })
            }
        })

    }
}
