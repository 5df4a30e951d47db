/*
 * Sends the logout request and turns its outcome into ProfileView callbacks. Every call on the
 * view goes through a nullable reference, so once detach clears it, any pending response is
 * ignored.
 */
package com.ixlelix.iep.ui.activities.profile

import com.google.gson.JsonObject
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.getError
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfilePresenter(var profileView: ProfileView?) {

    fun detach() {
        profileView?.hideProgress()
        profileView = null
    }

    /**
     * Progress is shown before the request is queued and hidden first in both callbacks.
     */
    fun logout() {
        profileView?.showProgress()
        MyApplication.instance?.getNetworkService()?.logout()?.enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable?) {
                profileView?.hideProgress()
                profileView?.onError(t?.let { getError(it) })
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                profileView?.hideProgress()
                if (response.isSuccessful) {
                    // The Gson body is turned back into text and parsed with org.json only to test
                    // for the status key. A successful reply without that key is reported as an
                    // error.
                    val responseObject = JSONObject(response.body().toString())
                    if (responseObject.has("status")) {
                        // Any reported status counts as a completed logout
                        responseObject.getString("status")
                        profileView?.onlogoutSuccess()
                    } else {
                        profileView?.onError("Some error occurred")
                    }
                } else {
                    // Non-2xx replies show the app's generic server error string instead of
                    // anything from the body.
                    profileView?.onError(MyApplication.instance?.getString(R.string.server_error))
                }
            }

        })

    }
}
