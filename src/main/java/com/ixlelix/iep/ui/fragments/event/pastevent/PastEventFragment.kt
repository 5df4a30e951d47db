/*
 * Shows past events in a list fed by UpcomingPastPresenter, with this fragment acting as the
 * presenter's view. onActivityCreated must run first, because it builds the lateinit loading
 * dialog and presenter. initRv then requests all events when the network is up and installs a
 * fresh adapter over mFeedList. onSuccess refills that shared list and switches between the list
 * and the empty-state text. onDestroyView detaches the presenter.
 */
package com.ixlelix.iep.ui.fragments.event.pastevent

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Past
import com.ixlelix.iep.api.UpcomingPast
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.ui.fragments.event.upcoming.UpcomingPastPresenter
import com.ixlelix.iep.ui.fragments.event.upcoming.UpcomingpastView
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar

class PastEventFragment  : Fragment(),UpcomingpastView {
    var pastEventAdapter: PastEventAdapter? = null
    private lateinit var upcomingPastPresenter: UpcomingPastPresenter
    /**
     * Every adapter built by initRv wraps this same list instance, so onSuccess updates it in
     * place instead of replacing it.
     */
    var mFeedList: MutableList<Past> = ArrayList()
    private lateinit var loadingDialog: LoadingDialog

    override fun onSuccess(upcoming_past: UpcomingPast) {
        // A status of 0 shows a snackbar and leaves the list and the empty-state visibility as
        // they were.
        if (upcoming_past.status==0){
            activity?.let { showSnackBar(it,"Operation Failed") }
        }else{
            val past = upcoming_past.data.past
            // Only a non-empty result replaces the list and shows it again. A null or empty one
            // hides the list and shows the empty-state text.
            if (past != null && past.isNotEmpty()) {
                mFeedList.clear()
                mFeedList.addAll(past.filterNotNull())
                pastEventAdapter?.notifyDataSetChanged()
                // view!! requires the response to arrive while the fragment's view exists; after
                // onDestroyView it throws.
                view!!.findViewById<RecyclerView>(R.id.past_event_Rv).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.past_EmptyLayout).setVisibility(View.GONE)
            }else {
                view!!.findViewById<RecyclerView>(R.id.past_event_Rv).setVisibility(View.INVISIBLE)
                view!!.findViewById<TextView>(R.id.past_EmptyLayout).setVisibility(View.VISIBLE)
            }
        }
    }
    override fun onError(error: String?) {
        // error!! throws on a null message, so a caller must pass non-null text.
        activity?.let { showSnackBar(it, error!!) }
    }
    override fun showProgress() {
        loadingDialog.show()
    }
    override fun hideProgress() {
        loadingDialog.cancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.past_event, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both objects are created after the view exists, because initRv needs the presenter and
        // the view together.
        loadingDialog = LoadingDialog(activity)
        upcomingPastPresenter=UpcomingPastPresenter(this)
        initRv()
    }

    /**
     * initRv also runs from onActivityCreated, so the first display fetches twice. Every later
     * resume fetches again and installs a new adapter.
     */
    override fun onResume() {
        initRv()
        super.onResume()
    }

    private fun initRv() {

        // The result is unwrapped with !!, so a null activity throws here. When offline, no
        // request is made and the current list stays.
        if (activity?.let { checkNetworkConnectivity(it) }!!){
            upcomingPastPresenter.Allevents()
        }

        pastEventAdapter =
            PastEventAdapter(mFeedList, "service_fragment", object : PastEventAdapter.ServiceCallback {
                override fun onServiceClickCallBack(position: Int, id: String) {

                    if (position == position) {
                        // Opens the detail screen with the tapped event's id and
                        // isFromWelcomescreen set to true.
                        startActivity(Intent(activity, EventDetailActivity::class.java).
                        putExtra("id",id).
                        putExtra("isFromWelcomescreen",true))
                    }
                }
            }
            )

        view!!.findViewById<RecyclerView>(R.id.past_event_Rv).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.past_event_Rv).adapter = pastEventAdapter
        pastEventAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        upcomingPastPresenter.detach()
    }
}
