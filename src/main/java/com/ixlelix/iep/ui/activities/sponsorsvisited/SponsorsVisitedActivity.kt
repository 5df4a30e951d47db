/*
 * Shows the sponsors of one session in three RecyclerViews for current, upcoming and past
 * visitors. onCreate builds the three adapters over this activity's mutable lists, reads the
 * intent extras, creates the loading dialog and SessionPresenter, and then asks the presenter for
 * the session's sponsor data if the network is available. The answer arrives through the
 * SessionView methods implemented here. sponsorsListSuccess either leaves the screen or refills
 * the shared lists in place and notifies their adapters. While the activity is resumed, a local
 * broadcast starts the same request again, and the saved theme recolors a few views once at
 * startup.
 */
package com.ixlelix.iep.ui.activities.sponsorsvisited

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View

import com.ixlelix.iep.R
import com.ixlelix.iep.api.Pasts
import com.ixlelix.iep.api.Present
import com.ixlelix.iep.api.SponsorsData
import com.ixlelix.iep.api.Upcomings
import com.ixlelix.iep.ui.activities.sessiondetail.SessionPresenter
import com.ixlelix.iep.ui.activities.sessiondetail.SessionView
import com.ixlelix.iep.ui.activities.welcomescreen.WelcomeScreenActivity
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar
import com.ixlelix.iep.utils.LoadingDialog

import kotlinx.android.synthetic.main.activity_sponsors_visited.*

import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class SponsorsVisitedActivity : AppCompatActivity(), SessionView {

    lateinit var name: String
    lateinit var date: String
    lateinit var session_id: String
    private lateinit var sessionPresenter: SessionPresenter  //calling presenter
    private lateinit var loadingDialog: LoadingDialog
    /**
     * These stay null until onCreate's init*Rv calls run, which is why every use goes through the
     * safe-call operator.
     */
    var previousVisitorAdapter: PreviousVisitorAdapter? = null
    var currentVisitorAdapter: CurrentVisitorAdapter? = null
    var upcomingVisitorAdapter: UpcomingVisitorAdapter? = null
    /**
     * These lists are the ones handed to the adapters, and sponsorsListSuccess refills them with
     * clear and addAll.
     */
    var mUpcomingList: MutableList<Upcomings> = mutableListOf()
    var mCurrentList: MutableList<Present> = mutableListOf()
    var mPreviousList: MutableList<Pasts> = mutableListOf()



    // sponsor list success response
    override fun sponsorsListSuccess(sponsorsData: SponsorsData) {
        // The order of the branches matters because status is checked before the present list. A
        // response with status 0 opens WelcomeScreenActivity and closes this screen. A response
        // with no present sponsors returns RESULT_OK to the caller and closes. For example, a
        // nonzero status with an empty present list and three upcoming sponsors finishes the
        // activity, and those upcoming sponsors are never shown.
        when {
            sponsorsData.status == 0 -> {
                val intent = Intent(this, WelcomeScreenActivity::class.java)
                startActivity(intent)
                finish()
            }
            sponsorsData.data.present.isEmpty() -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            else -> {
                if (sponsorsData.data.present.isNotEmpty()) {

                    // Clearing first replaces the old rows, so a refresh started by the broadcast
                    // does not append duplicates.
                    mCurrentList.clear()
                    mCurrentList.addAll(sponsorsData.data.present)
                    currentVisitorAdapter?.notifyDataSetChanged()
                }else{
                    current_no_item.visibility = View.VISIBLE
                    current_sponsor_Rv.visibility = View.GONE
                }

                //session adapter call
                if ((sponsorsData.data.upcoming).isNotEmpty()) {

                    mUpcomingList.clear()
                    mUpcomingList.addAll(sponsorsData.data.upcoming)
                    upcomingVisitorAdapter?.notifyDataSetChanged()
                    upcoming_no_item.visibility = View.GONE
                    upcoming_sponsor_Rv.visibility = View.VISIBLE
                }else{
                    // An empty upcoming list shows the placeholder and hides the list; a later
                    // refresh with items shows the list again.
                    upcoming_no_item.visibility = View.VISIBLE
                    upcoming_sponsor_Rv.visibility = View.GONE
                }


                // Past sponsors follow the same rule as upcoming ones: the no_previousLayout
                // placeholder appears only when the list is empty.
                if ((sponsorsData.data.past).isNotEmpty()) {
                    mPreviousList.clear()
                    mPreviousList.addAll(sponsorsData.data.past)
                    previousVisitorAdapter?.notifyDataSetChanged()
                    no_previousLayout.visibility = View.GONE
                    previous_sponsor_Rv.visibility = View.VISIBLE
                }else{
                    no_previousLayout.visibility = View.VISIBLE
                    previous_sponsor_Rv.visibility = View.GONE
                }
            }
        }
    }

    // on error response
    override fun onError(error: String?) {
        // Shows the presenter's error text in a snackbar.
        showSnackBar(this, error!!)
    }

    //progress dialog
    override fun showProgress() {
        // loadingDialog is assigned in onCreate before initUI starts a request, so it exists when
        // the presenter asks for progress.
        loadingDialog.show()
    }

    //progress dialog hide
    override fun hideProgress() {
        loadingDialog.cancel()
    }

    //toolbar
    private fun initToolbar() {
        setSupportActionBar(sponsor_visited_toolBar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        // The title is built from the name and date extras in the form "<name> on <date>", and the
        // action bar's own title is blanked above.
        titleTV.text = "$name on $date"

    }


    private fun initUI() {
        // With no connectivity no request is made, and no error is shown from here, so the lists
        // stay empty.
        if (checkNetworkConnectivity(this)) {
            sessionPresenter.sponsorDetail(session_id)
        }
    }

    private fun initCurrentRv(){
        // The click callback is empty, so tapping a current-visitor row has no effect from this
        // screen. The upcoming and previous adapters below are set up the same way.
        currentVisitorAdapter = CurrentVisitorAdapter(mCurrentList,"service_fragment", object : CurrentVisitorAdapter.ServiceCallback {
            override fun onServiceClickCallBack(position: Int) {
            }
        })
        current_sponsor_Rv.layoutManager = LinearLayoutManager(this)
        current_sponsor_Rv.adapter = currentVisitorAdapter
        currentVisitorAdapter?.notifyDataSetChanged()
    }

    private fun initUpcomingRv(){
        upcomingVisitorAdapter = UpcomingVisitorAdapter(mUpcomingList,"service_fragment", object : UpcomingVisitorAdapter.ServiceCallback {
            override fun onServiceClickCallBack(position: Int) {
            }
        })
        upcoming_sponsor_Rv.layoutManager = LinearLayoutManager(this)
        upcoming_sponsor_Rv.adapter = upcomingVisitorAdapter
        upcomingVisitorAdapter?.notifyDataSetChanged()
    }

    private fun initPreviousRv(){
        previousVisitorAdapter = PreviousVisitorAdapter(mPreviousList,"service_fragment", object : PreviousVisitorAdapter.ServiceCallback {
            override fun onServiceClickCallBack(position: Int) {
            }
        })
        previous_sponsor_Rv.layoutManager = LinearLayoutManager(this)
        previous_sponsor_Rv.adapter = previousVisitorAdapter
        previousVisitorAdapter?.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sponsors_visited)

        // The adapters are created before any request is made, so the notifyDataSetChanged calls
        // in sponsorsListSuccess have adapters to act on.
        initCurrentRv()
        initUpcomingRv()
        initPreviousRv()

        //Intent data
        // The caller must supply the "name", "date" and "id" extras. These lateinit fields are
        // read by initUI and initToolbar below, so they must be assigned first.
        name = intent.getStringExtra("name")
        date = intent.getStringExtra("date")
        session_id = intent.getStringExtra("id")

        // The dialog and presenter must exist before initUI, because initUI calls sponsorDetail at
        // once.
        loadingDialog = LoadingDialog(this)
        sessionPresenter = SessionPresenter(this)
        initUI()
        initToolbar()

        // Applied theme from settings
        if(IEPpref.appliedTheme == IEPKey.THEME_MARIANE){

            val shape = current_CL.background as GradientDrawable
            shape.setStroke(2, ContextCompat.getColor(this, R.color.themeColor))
            current_sponsor_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor35))
            sponsor_visited_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor))

        }else if(IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE){

            val shape = current_CL.background as GradientDrawable
            shape.setStroke(2, ContextCompat.getColor(this, R.color.themeColorOne))
            current_sponsor_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorOne35))
            sponsor_visited_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorOne))

        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_GREY){

            val shape = current_CL.background as GradientDrawable
            shape.setStroke(2, ContextCompat.getColor(this, R.color.themeColortwo))
            current_sponsor_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColortwo35))
            sponsor_visited_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColortwo))

        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_PURPLE){

            val shape = current_CL.background as GradientDrawable
            shape.setStroke(2, ContextCompat.getColor(this, R.color.themeColorthree))
            current_sponsor_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorthree35))
            sponsor_visited_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorthree))

        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_DUSK){

            val shape = current_CL.background as GradientDrawable
            shape.setStroke(2, ContextCompat.getColor(this, R.color.themeColorfour))
            current_sponsor_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorfour35))
            sponsor_visited_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorfour))

        }

    }

    //Onpause
    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so data-change broadcasts
        // sent while the screen is paused are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    //OnResume
    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("IEP.DATA.REMOTE.CHANGE"))
    }

    // Home up button
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // After finish, the item is still passed to the superclass, and its result is returned.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from the presenter when the activity is destroyed.
        sessionPresenter.detach()
    }

    //Broadcast receiver for update session after remote changes
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast must carry a "sessionid" extra. The refresh uses that id rather than
            // the session_id taken from the launching intent.
            val sid = intent?.getStringExtra("sessionid")!!

            if (checkNetworkConnectivity(this@SponsorsVisitedActivity)) {
                sessionPresenter.sponsorDetail(sid)
                // The shared isSessionChange flag is set only when a refresh request was actually
                // started.
                IEPpref.isSessionChange = true
            }
        }
    }
}
