/*
 * Requests a password reset email for one address and routes the server's reply to a
 * ForgotPasswordView. resetPassword shows progress, wraps the email in ForgotPass and enqueues it;
 * both callbacks hide progress first, then report success, an error message, or the throwable's
 * text from getError. Because every view call goes through the nullable reference, responses that
 * arrive after detach still parse the body but reach no view.
 */
package com.ixlelix.iep.ui.activities.forgotpassword

import com.google.gson.JsonObject
import com.ixlelix.iep.R
import com.ixlelix.iep.api.ForgotPass
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.getError
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordPresenter(var forgotView: ForgotPasswordView?) {


    fun detach() {
        // Hides the dialog before dropping the view so a request still in flight cannot leave it
        // on a destroyed screen.
        forgotView?.hideProgress()
        forgotView = null
    }


    fun resetPassword(email:String) {

        forgotView?.showProgress()


        val forgotPassword= ForgotPass(email)

        // A null application instance or network service skips the request, and progress then
        // stays shown until detach.
        MyApplication.instance?.getNetworkService()?.forgotpassword(forgotPassword)?.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                forgotView?.hideProgress()

                if (response.isSuccessful) {

                    val jsonObject = JSONObject(response.body().toString())

                    if (jsonObject.has("status")) {
                        // a status of "1" means the reset link was sent
                        if (jsonObject.getString("status") == "1") {
                            forgotView?.resetpasswordSuccess()
                        } else {
                            // Any status other than "1", such as "0", is reported as invalid
                            // credentials.
                            forgotView?.onError("Invalid Credentials")

                        }
                    }

                } else {
                    forgotView?.onError(MyApplication.instance?.getString(R.string.server_error))
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable?) {
                forgotView?.hideProgress()
                forgotView?.onError(t?.getError())
            }

        })

    }
}
