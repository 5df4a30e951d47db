/*
 * Shows the sponsors of one event in a list, fetched through EventDetailsPresenter with the event
 * id passed in the arguments. newInstance stores the id under "id" and onActivityCreated reads it
 * back. onActivityCreated then builds the loading dialog and the presenter before initRv starts
 * the request and attaches the adapter. The EventView callbacks fill the shared mSponserList in
 * place, so the adapter sees the new rows.
 */
package com.ixlelix.iep.ui.fragments.sponsors

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixlelix.iep.R
import com.ixlelix.iep.api.EventDetails
import com.ixlelix.iep.api.Sponsor
import com.ixlelix.iep.ui.fragments.eventdetail.EventDetailsPresenter
import com.ixlelix.iep.ui.fragments.eventdetail.EventView
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar
import com.ixlelix.iep.utils.LoadingDialog

import kotlinx.android.synthetic.main.sponsor.*

class SponsorsFragment : Fragment(), EventView {
    // A non-empty result replaces the list contents in place, which keeps the adapter's reference
    // valid. An empty result hides the list and shows the empty layout instead. The heading gets
    // the event name either way.
    override fun eventdetailSuccess(eventDetails: EventDetails) {
        if(!eventDetails.data.sponsors.isEmpty()) {
            mSponserList.clear()
            sponsor_heading.text=eventDetails.data.details.name
            mSponserList.addAll(eventDetails.data.sponsors)
            sponsorAdapter?.notifyDataSetChanged()
        }else{
        sponsor_heading.text=eventDetails.data.details.name
        sponsor_Rv.visibility=View.GONE
        burnDefaultEmptyLayout.visibility=View.VISIBLE
    }}

    // The snackbar is shown only while the fragment has an activity.
    override fun onError(error: String?) {
        activity?.let {
            showSnackBar(it, error!!) }
    }

    // loadingDialog is assigned in onActivityCreated, so these calls must not come before it.
    override fun showProgress() {
        loadingDialog.show()
    }

    override fun hideProgress() {
        loadingDialog.cancel()
    }

    private lateinit var eventDetailsPresenter: EventDetailsPresenter
    private lateinit var loadingDialog: LoadingDialog

    private var isFromWelcomescreen = false
    var sponsorAdapter: SponsorAdapter? =null
    var eventId: String? = null
    var mSponserList: MutableList<Sponsor> = mutableListOf()

    companion object {
        fun newInstance(eventId: String): SponsorsFragment {
            val sponsor = SponsorsFragment()
            val arguments = Bundle()
            arguments.putString("id", eventId)
            sponsor.arguments = arguments
            return sponsor
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sponsor, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setHasOptionsMenu(true)
        loadingDialog = LoadingDialog(activity)
        eventDetailsPresenter = EventDetailsPresenter(this)
        eventId = arguments?.getString("id")
        initRv()
    }

    private fun initRv() {

        // The request starts only when a connectivity check reports a connection. A missing id is
        // sent as an empty string.
        if (activity?.let { checkNetworkConnectivity(it) }!!) {
            eventDetailsPresenter.eventsDetails(eventId ?: "")
        }


        // The adapter can be attached after the request has started because it shares
        // mSponserList, so a result that arrives later still shows up.
        sponsorAdapter = SponsorAdapter(mSponserList, "service_fragment", object : SponsorAdapter.ServiceCallback {
            override fun onServiceClickCallBack(position: Int) {


            }
        })

        sponsor_Rv.layoutManager = LinearLayoutManager(activity)
        sponsor_Rv.adapter = sponsorAdapter
        sponsorAdapter?.notifyDataSetChanged()
    }

    // Detaching here pairs with the presenter being built with this fragment in onActivityCreated.
    override fun onDestroyView() {
        super.onDestroyView()
        eventDetailsPresenter.detach()
    }
}
