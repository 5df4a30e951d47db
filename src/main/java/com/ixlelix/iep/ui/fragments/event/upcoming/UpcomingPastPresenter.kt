/*
 * Fetches the upcoming and past events list over the network and reports the outcome to an
 * attached view, with progress shown while the call runs. The view is held nullable so detach can
 * drop it. Every callback reaches the view through safe calls, so a reply that arrives after
 * detach is ignored.
 */
package com.ixlelix.iep.ui.fragments.event.upcoming

import com.ixlelix.iep.R
import com.ixlelix.iep.api.UpcomingPast
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.getError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpcomingPastPresenter(var upcomingpastView: UpcomingpastView?) {

    fun detach() {
        upcomingpastView?.hideProgress()
        upcomingpastView = null;
    }

    fun Allevents() {
        upcomingpastView?.showProgress()
        val call = MyApplication.instance?.getNetworkService()?.upcomingPastEvents()
        call?.enqueue(object : Callback<UpcomingPast> {
            override fun onResponse(call: Call<UpcomingPast>?, response: Response<UpcomingPast>?) {
                upcomingpastView?.hideProgress()
                // A null response and a non-2xx status both report the generic server-error string
                // instead of reading the body.
                if (response != null && response.isSuccessful) {
                    upcomingpastView?.onSuccess(response.body()!!)
                } else {
                    upcomingpastView?.onError(MyApplication.instance?.getString(R.string.server_error))

                }
            }

            override fun onFailure(call: Call<UpcomingPast>?, t: Throwable?) {
                upcomingpastView?.onError(t?.getError())
                upcomingpastView?.hideProgress()

            }
        })
    }
}
