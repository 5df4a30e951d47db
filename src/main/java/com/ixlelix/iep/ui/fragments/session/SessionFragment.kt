/*
 * Shows the sessions of one event in a list and opens session screens when the user taps them.
 * Setup in onActivityCreated reads the launch arguments, builds the presenter and calls initRv,
 * which asks the presenter for the event when a network connection is present and attaches the
 * adapter. The presenter reports back through the EventView callbacks; eventdetailSuccess fills
 * the shared mSessionList and toggles the list and the empty view. A local broadcast received
 * while the fragment is resumed, or a return from request 101, triggers another fetch.
 */
package com.ixlelix.iep.ui.fragments.session

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.ixlelix.iep.R
import com.ixlelix.iep.api.EventDetails
import com.ixlelix.iep.api.Sessionz
import com.ixlelix.iep.ui.activities.sessiondetail.SessionDetailScreen
import com.ixlelix.iep.ui.activities.sessionitemdetail.SessionItemDetailActivity
import com.ixlelix.iep.ui.fragments.eventdetail.EventDetailsPresenter
import com.ixlelix.iep.ui.fragments.eventdetail.EventView
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar
import com.ixlelix.iep.utils.LoadingDialog

class SessionFragment : Fragment(),EventView {
    private lateinit var loadingDialog: LoadingDialog
    /**
     * The launch flags below are set from the arguments in onActivityCreated; the push flags can
     * later be cleared by eventdetailSuccess.
     */
    private var isForSponzorChange = false
    var name: String? = null
    var date: String? = null
    private lateinit var eventDetailsPresenter: EventDetailsPresenter
    /**
     * The JVM setter for this property is named setId instead of setEventDetailId.
     */
    @set:JvmName("setId")
     var eventDetailId: String? = null
     var sessionId: String = ""
   var eventID = ""
    private var isFromPush = false
    private var isFromWelcomescreen=false

    companion object {
        /**
         * Stores every parameter in the arguments Bundle under the keys that onActivityCreated
         * reads back, so the values are read from the Bundle rather than passed through the
         * constructor.
         */
        fun newInstance(
            eventId: String,
            isFromPush: Boolean,
            isForSponzorChange: Boolean,
            isFromWelcomeScreen:Boolean,
            sessionId: String
        ): SessionFragment {
            val sessionFragment = SessionFragment()
            val args = Bundle()
            args.putString("id", eventId)
            args.putBoolean("isFromPush", isFromPush)
            args.putBoolean("isForSponzorChange", isForSponzorChange)
            args.putBoolean("isFromWelcomeScreen", isFromWelcomeScreen)
            args.putString("session_id", sessionId)
            sessionFragment.arguments = args
            return sessionFragment
        }
    }

    /**
     * A status of 0 shows only a snackbar, leaving the list as it was; otherwise the heading is
     * set from the details, and either the sessions replace the list or the empty view is shown.
     */
    override fun eventdetailSuccess(eventDetails: EventDetails) {
        if (eventDetails.status == 0)
            activity?.showSnackBar("Invalid Event")
        else {
            if(!eventDetails.data.sessions.isEmpty()) {
                // The list is cleared before the sessions are added, so a repeated fetch replaces
                // the sessions instead of appending duplicates.
                mSessionList.clear()

                eventDetailId = eventDetails.data.details.id

                view!!.findViewById<AppCompatTextView>(R.id.session_heading).text =
                    eventDetails.data.details.name
                mSessionList.addAll(eventDetails.data.sessions)
                sessionAdapter?.notifyDataSetChanged()
                view!!.findViewById<RecyclerView>(R.id.session_Rv).visibility=View.VISIBLE
                view!!.findViewById<AppCompatTextView>(R.id.burnDefaultEmptyLayout).visibility=View.GONE

            }
            else{
                view!!.findViewById<AppCompatTextView>(R.id.session_heading).text =
                    eventDetails.data.details.name
                view!!.findViewById<RecyclerView>(R.id.session_Rv).visibility=View.GONE
                view!!.findViewById<AppCompatTextView>(R.id.burnDefaultEmptyLayout).visibility=View.VISIBLE
            }

        }



        // Opened from a push: jump straight to the first active session
        if (!isFromWelcomescreen && isFromPush && isForSponzorChange) {
            // With sessions whose active values are [0, 1, 1], two remain, and the name and date
            // of the first of them are sent. The id extra is sessionId from the arguments, not an
            // id taken from that session.
            val activeSessions = eventDetails?.data?.sessions?.filter { it.active == 1 }
            if(activeSessions.isNullOrEmpty())
            {
                Toast.makeText(context,"expired", Toast.LENGTH_LONG).show()
            }
            else {
              name=activeSessions?.get(0)?.name
                date=activeSessions?.get(0)?.date

                startActivityForResult(Intent((activity), SessionItemDetailActivity::class.java)
                    .putExtra("name",name)
                    .putExtra("date",date).
                    putExtra("id", sessionId),101)
                // Clearing both flags means that later fetches, from the broadcast or request 101,
                // don't open the detail screen again.
                isForSponzorChange=false
                isFromPush=false

            }
        }
    }

    override fun onError(error: String?) {
        activity?.showSnackBar(error ?: throw NullPointerException())
    }

    override fun showProgress() {
        loadingDialog.show()
    }

    override fun hideProgress() {
        loadingDialog.cancel()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.session, container, false)
    }

    /**
     * The presenter must exist before initRv runs, because initRv may call eventsDetails right
     * away.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        loadingDialog = LoadingDialog(activity as Activity)
        eventDetailsPresenter= EventDetailsPresenter(this)
        isFromWelcomescreen= arguments?.getBoolean("isFromWelcomeScreen") ?: false
        isFromPush = arguments?.getBoolean("isFromPush") ?: false
        isForSponzorChange = arguments?.getBoolean("isForSponzorChange") ?: false
        eventID = arguments?.getString("id") ?: ""
        sessionId = arguments?.getString("session_id") ?: ""
        initRv()
    }

    /**
     * The event id is taken from the broadcast extra, not from eventID, and an intent without that
     * extra is ignored.
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val eventid: String? = intent?.getStringExtra("eventid")
            if(eventid!=null)
            eventDetailsPresenter.eventsDetails(eventid)
        }
    }

    /**
     * Unregistering here and registering in onResume means that broadcasts reach the fragment only
     * while it is resumed.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(activity as Activity).unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(activity as Activity)
            .registerReceiver((receiver), IntentFilter("IEP.DATA.REMOTE.CHANGE")
            )
    }

    var sessionAdapter: SessionAdapter?=null
    /**
     * This list is passed to the adapter, and eventdetailSuccess changes it in place, so the
     * adapter sees each update after notifyDataSetChanged.
     */
    var mSessionList: MutableList<Sessionz> = mutableListOf()
    /**
     * Also runs again after request 101 returns; each call makes a new adapter and fetches again
     * only when connectivity is reported.
     */
    private fun initRv() {
        var net_check=(activity)?.checkNetworkConnectivity() ?: throw NullPointerException()
        if(net_check)
        {
            eventDetailsPresenter.eventsDetails(eventID)
        }
        // The first callback opens SessionDetailScreen as a plain start, while the second uses
        // request code 101, whose result leads to a reload in onActivityResult.
        sessionAdapter = SessionAdapter(mSessionList,"service_fragment",object :SessionAdapter.ServiceCallback{
            override fun onServiceClickCallBacktwo(
                position: Int,
                s: String,
                name: String,
                date: String
            ) {
              if(position==position){
                  startActivity(Intent(activity, SessionDetailScreen::class.java)
                      .putExtra("name",name)
                      .putExtra("date",date).putExtra("id",s))

              }
            }

            override fun onServiceClickCallBack(  position: Int,
                                                  s: String,
                                                  name: String,
                                                  date: String) {
                if(position==position){
                    startActivityForResult(Intent((activity), SessionItemDetailActivity::class.java)
                        .putExtra("name",name)
                        .putExtra("date",date).
                        putExtra("id",s),101)

                }

            }

        })
        // The view is read here, which works because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        view!!.findViewById<RecyclerView>(R.id.session_Rv).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.session_Rv).adapter = sessionAdapter
        sessionAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result for request 101 reloads the list, whatever its resultCode.
        if(requestCode==101){
            initRv()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
        override fun onDestroyView() {
            super.onDestroyView()
            // The presenter is detached so that results arriving after the view is destroyed
            // aren't delivered to this view.
            eventDetailsPresenter.detach()
        }
    }
