/*
 * Shows a single event's details. newInstance packs the event id and a welcome-screen flag into
 * the arguments; onActivityCreated reads them back, builds the loading dialog and presenter, and
 * asks the presenter for the details when the device is online. The presenter answers through
 * eventdetailSuccess, onError and the progress methods. A reply is checked for its status code
 * before the card is made visible and filled in, and the assignment line is styled for the saved
 * theme.
 */
package com.ixlelix.iep.ui.fragments.eventdetail

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixlelix.iep.R
import com.ixlelix.iep.api.EventDetails
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.loadUrl
import com.ixlelix.iep.utils.showSnackBar
import com.makeramen.roundedimageview.RoundedImageView

import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class EventDetailsFragment : Fragment(), EventView {


    private var isFromWelcomescreen: Boolean=false
    private lateinit var eventDetailsPresenter: EventDetailsPresenter
    private lateinit var loadingDialog: LoadingDialog
    /**
     * The setter is exposed to Java as setId instead of setEventDetailId.
     */
    @set:JvmName("setId")
    var eventDetailId: String = ""
    companion object {
        /**
         * These argument keys must match the ones read in onActivityCreated; a mismatch silently
         * yields the defaults, an empty id and false.
         */
        fun newInstance(eventId: String, isFromWelcomeScreen: Boolean) =
                EventDetailsFragment().apply {
                    arguments = Bundle().apply {
                        putString("id", eventId)
                        putBoolean("isFromWelcomeScreen", isFromWelcomeScreen)
                    }

                }
    }

    /**
     * Status 2 and status 0 only show a snackbar and leave the card untouched; any other status is
     * treated as success and fills the views from data.details.
     */
    override fun eventdetailSuccess(eventDetails: EventDetails) {
        if (eventDetails.status == 2) {
            activity?.showSnackBar("Unauthenticated")
        } else if (eventDetails.status==0) {
            activity?.showSnackBar("Invalid Event")
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.events_CV).visibility = View.VISIBLE
            val img = view!!.findViewById<RoundedImageView>(R.id.event_detail_icon)
            img.loadUrl(eventDetails.data.details.logo)
            view!!.findViewById<AppCompatTextView>(R.id.past_TitleTV).text = eventDetails.data.details.name
            view!!.findViewById<AppCompatTextView>(R.id.date_duration_TV).text = eventDetails.data.details.date
            view!!.findViewById<AppCompatTextView>(R.id.place_Tv).text = eventDetails.data.details.place
            view!!.findViewById<AppCompatTextView>(R.id.place_Tv).text = eventDetails.data.details.place
            // Joins state and city with a comma, so state "A" and city "B" display as "A, B".
            view!!.findViewById<AppCompatTextView>(R.id.state_Tv).text = eventDetails.data.details.state + ", " + eventDetails.data.details.city
            var groups = eventDetails.data.details.group
            // The five strings differ only in the font colour around the group name; the
            // surrounding text has the same colour in each.
            var text = "<font color=#CC666666>You have been assigned to<br></font><font color=#593986CA> " + groups + "</font> <font color=#CC666666> for didactic sessions</font>"
            var text1 = "<font color=#CC666666>You have been assigned to<br></font><font color=#593c6e71>" + groups + "</font> <font color=#CC666666> for didactic sessions</font>"
            var text2 = "<font color=#CC666666>You have been assigned to<br></font><font color=#595F6368>" + groups + "</font> <font color=#CC666666> for didactic sessions</font>"
            var text3 = "<font color=#CC666666>You have been assigned to<br></font><font color=#5999395B>" + groups + "</font> <font color=#CC666666> for didactic sessions</font>"
            var text4 = "<font color=#CC666666>You have been assigned to<br></font><font color=#59B74FB7>" + groups + "</font> <font color=#CC666666> for didactic sessions</font>"

                // At most one branch runs; a theme matching none of these five leaves assign_Tv
                // with its layout text.
                if(IEPpref.appliedTheme ==IEPKey.THEME_MARIANE){
                 // The text is set through post, so it is applied on a later pass of the view's
                 // message queue, not immediately.
                 view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).post{
                     view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).text =Html.fromHtml(text)
                 }

                }else if (IEPpref.appliedTheme ==IEPKey.THEME_METALLIC_BLUE){
                    view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).post{
                        view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).text =Html.fromHtml(text1)
                    }
                }else if (IEPpref.appliedTheme ==IEPKey.THEME_GREY){
                    view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).post{
                        view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).text =Html.fromHtml(text2)
                    }
                }else if (IEPpref.appliedTheme ==IEPKey.THEME_PURPLE){
                    view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).post{
                        view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).text =Html.fromHtml(text3)
                    }
                }else if (IEPpref.appliedTheme ==IEPKey.THEME_DUSK){
                    view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).post{
                        view!!.findViewById<AppCompatTextView>(R.id.assign_Tv).text =Html.fromHtml(text4)
                    }
                }

        }
    }

    override fun onError(error: String?) {
        activity?.showSnackBar(error!!)
    }

    /**
     * Relies on onActivityCreated having created loadingDialog; the presenter calls this from
     * eventsDetails, which initRv reaches only after that assignment.
     */
    override fun showProgress() {
        loadingDialog.show()
    }

    override fun hideProgress() {
        loadingDialog.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.event_details, container,false)
    }

    /**
     * Order matters: the dialog and presenter must exist before initRv, because the presenter
     * calls showProgress right away, and the arguments must be read first so the request uses the
     * passed id.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        loadingDialog= LoadingDialog(activity)
        eventDetailsPresenter= EventDetailsPresenter(this)
        // Missing arguments fall back to false and an empty id.
        isFromWelcomescreen=arguments?.getBoolean("isFromWelcomeScreen",false)?:false
        eventDetailId=arguments?.getString("id")?:""
        initRv()
    }
    /**
     * The request is sent only when checkNetworkConnectivity reports true; otherwise the presenter
     * is not called.
     */
    private fun initRv() {
           if (activity?.checkNetworkConnectivity()!!){
              eventDetailsPresenter?.eventsDetails(eventDetailId)
           }

    }


    /**
     * Detaching with the view drops the view reference so a late network reply does not touch
     * this fragment; onActivityCreated makes a new presenter for a new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        eventDetailsPresenter.detach();
    }
}
