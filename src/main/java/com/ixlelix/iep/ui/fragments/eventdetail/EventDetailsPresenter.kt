/*
 * Requests one event's details by id and forwards the parsed reply to an attached EventView.
 * detach hides progress and clears the view, and from then on the callbacks reach nothing.
 */
package com.ixlelix.iep.ui.fragments.eventdetail

import com.ixlelix.iep.R
import com.ixlelix.iep.api.EventDetails
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.getError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventDetailsPresenter(var eventView: EventView?) {
    fun detach() {
        eventView?.hideProgress()
        eventView = null;

    }

    fun eventsDetails(activeEvent: String) {
        eventView?.showProgress()
        val call = MyApplication.instance?.getNetworkService()?.eventDetail(activeEvent)
        call?.enqueue(object : Callback<EventDetails> {
            override fun onResponse(call: Call<EventDetails>?, response: Response<EventDetails>?) {
                eventView?.hideProgress()
                // A successful status with an empty body only hides progress and calls nothing
                // else on the view; a failed status reports the generic server-error string.
                if (response != null && response.isSuccessful) {
                    if (response.body() != null) {
                        eventView?.eventdetailSuccess(response.body()!!)
                    }
                } else {
                    eventView?.onError(MyApplication.instance?.getString(R.string.server_error))
                }
            }

            // Retrofit calls this when the request could not be completed or its response could
            // not be processed; the throwable is turned into text by getError.
            override fun onFailure(call: Call<EventDetails>?, t: Throwable?) {
                eventView?.onError(t?.getError())
                eventView?.hideProgress()

            }
        })
    }

}
