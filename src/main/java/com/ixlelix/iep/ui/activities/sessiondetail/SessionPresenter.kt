/*
 * Fetches the sponsor list for a session id through the shared network service. It reports the
 * result to a SessionView and wraps the request in showProgress and hideProgress. The view is
 * nullable so that detach can drop it. Each callback goes through a safe call, so replies that
 * arrive after detach are ignored.
 */
package com.ixlelix.iep.ui.activities.sessiondetail

import com.ixlelix.iep.R
import com.ixlelix.iep.api.SponsorsData
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.getError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SessionPresenter(var sessionView: SessionView?) {
    fun detach(){
        sessionView?.hideProgress()
        sessionView =null
    }
    fun sponsorDetail(sessionId:String?){
        sessionView?.showProgress()
        // If networkService is null, no call is enqueued and the progress dialog stays shown.
        val call = MyApplication.networkService?.sponsorList(sessionId)
        call?.enqueue(object : Callback<SponsorsData> {
            override fun onResponse(call: Call<SponsorsData>?, response: Response<SponsorsData>?) {
                sessionView?.hideProgress()

                // Any unsuccessful response is reported as the generic server_error string, and
                // its body is not read.
                if (response?.isSuccessful!!)
                    sessionView?.sponsorsListSuccess(sponsorsData = response.body()!!)
                else
                    sessionView?.onError(MyApplication.instance?.getString(R.string.server_error))

            }
            override fun onFailure(call: Call<SponsorsData>?, t: Throwable?) {
                sessionView?.onError(t?.getError())
                sessionView?.hideProgress()
            }
        })
    }
}
