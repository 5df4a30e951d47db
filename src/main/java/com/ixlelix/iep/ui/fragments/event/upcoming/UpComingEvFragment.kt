/*
 * Shows upcoming events in a list and acts as the view that UpcomingPastPresenter is built with.
 * Each UI setup asks the presenter for all events when the network is reachable, then binds a
 * fresh adapter over mUpcomingList. A success with a nonzero status refills that shared list and
 * switches between the list and an empty label. A zero status or an error only shows a snackbar.
 * Setup runs from both onActivityCreated and onResume, so the presenter and dialog must exist
 * first.
 */
package com.ixlelix.iep.ui.fragments.event.upcoming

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
import com.ixlelix.iep.api.Upcoming
import com.ixlelix.iep.api.UpcomingPast
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.showSnackBar

class UpComingEvFragment : Fragment(), UpcomingpastView {

    private lateinit var upcomingPastPresenter: UpcomingPastPresenter
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Backing list handed to every adapter this fragment builds; it is changed in place, so the
     * adapter sees new rows without being rebuilt.
     */
    var mUpcomingList: MutableList<Upcoming> = ArrayList()

    override fun onSuccess(upcoming_past: UpcomingPast) {
        if (upcoming_past.status == 0) {
            activity?.showSnackBar("Operation Failed")
        } else {
            // Only a non-null, non-empty list replaces the rows and shows the list again. Otherwise
            // the list is hidden and the empty layout is shown.
            if (upcoming_past.data.upcoming != null && upcoming_past.data.upcoming!!.isNotEmpty()) {
                mUpcomingList.clear()
                // Null entries are dropped, so a response of [a, null, b] yields two rows.
                mUpcomingList.addAll(upcoming_past.data.upcoming!!.filterNotNull())
                upcomingEventAdapter?.notifyDataSetChanged()
                view!!.findViewById<RecyclerView>(R.id.upcomingRv).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.upcoming_empty_layout).visibility = View.GONE
            } else {
                // INVISIBLE rather than GONE keeps the list's space in the layout while the empty
                // label is shown.
                view!!.findViewById<RecyclerView>(R.id.upcomingRv).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.upcoming_empty_layout).visibility = View.VISIBLE
            }
        }
    }

    override fun onError(error: String?) {
        activity?.showSnackBar(error!!)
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
        return inflater.inflate(R.layout.upcoming_event, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadingDialog = LoadingDialog(activity)
        //presenter
        upcomingPastPresenter = UpcomingPastPresenter(this)

        initUI()

    }

    override fun onResume() {
        initUI()

        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detached once the view is gone, because the result callbacks above look views up through
        // view!!.
        upcomingPastPresenter.detach()
    }


    private fun initUI() {

        // Without connectivity no request is made, yet the adapter is still rebuilt over whatever
        // rows the list already holds.
        if (checkNetworkConnectivity(activity!!)) {
            upcomingPastPresenter.Allevents()
        }
        upcomingEventAdapter = UpcomingEventAdapter(mUpcomingList, "service_fragment", object : UpcomingEventAdapter.ServiceCallback {
            override fun onServiceClickCallBack(position: Int, s: String) {

                startActivity(Intent(activity, EventDetailActivity::class.java)
                        .putExtra("id", s).putExtra("isFromWelcomescreen",true))
            }
        })
        view!!.findViewById<RecyclerView>(R.id.upcomingRv).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.upcomingRv).adapter = upcomingEventAdapter
        upcomingEventAdapter?.notifyDataSetChanged()

    }

    /**
     * Nullable because it is first assigned in initUI; callers reach it through safe calls.
     */
    var upcomingEventAdapter: UpcomingEventAdapter? = null

}
