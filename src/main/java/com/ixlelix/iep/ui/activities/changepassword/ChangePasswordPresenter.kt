/*
 * Sends a password change request and reports the outcome to a view that may be detached at any
 * time. changepassword shows progress, wraps the three inputs in ChangePass and enqueues them on
 * the application's network service; each callback hides progress first, then maps the reply to
 * success or an error message. After detach the view reference is null, so every later view call
 * through the safe calls does nothing.
 */
package com.ixlelix.iep.ui.activities.changepassword

import com.google.gson.JsonObject
import com.ixlelix.iep.R
import com.ixlelix.iep.api.ChangePass
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.getError
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordPresenter(var changePasswordView: ChangePasswordView?){

    fun detach() {
        changePasswordView?.hideProgress()
        changePasswordView = null
    }

    fun changepassword(current:String,new_pass:String,confirm_pass:String){

        changePasswordView?.showProgress()
        val pass = ChangePass(current,new_pass,confirm_pass)

        // If the application instance or network service is null the request is skipped, and the
        // progress shown above stays until detach hides it.
        MyApplication.instance?.getNetworkService()?.changepassword(pass)?.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                changePasswordView?.hideProgress()

                if (response.isSuccessful) {

                    // The Gson body is re-parsed as org.json text; a successful reply without a
                    // status key calls neither success nor onError.
                    val jsonObject = JSONObject(response.body().toString())

                    if (jsonObject.has("status")) {
                        // a status of "1" means the server accepted the change
                        if (jsonObject.getString("status") == "1") {
                            changePasswordView?.changepasswordsuccess()
                        } else {
                            changePasswordView?.onError("Operation Failed")

                        }
                    }

                } else {
                    changePasswordView?.onError(MyApplication.instance?.getString(R.string.server_error))
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable?) {
                changePasswordView?.hideProgress()
                changePasswordView?.onError(t?.getError())
            }

        })
    }
}
