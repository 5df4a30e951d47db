/*
 * Shows the first sponsor present for one session, identified by the name, date and id extras of
 * the launching intent. On create it asks SessionPresenter for sponsor details when the device is
 * online, and the presenter answers through the SessionView callbacks, which fill the logo, name
 * and table views or close the screen. While the screen is resumed, a local broadcast can switch
 * session_id and reload, and an OK result from the visited-sponsors screen reloads as well. The
 * home button, back press and an empty sponsor list each set RESULT_OK before closing.
 */
package com.ixlelix.iep.ui.activities.sessionitemdetail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.ixlelix.iep.R
import com.ixlelix.iep.api.SponsorsData
import com.ixlelix.iep.ui.activities.BaseActivity
import com.ixlelix.iep.ui.activities.sessiondetail.SessionPresenter
import com.ixlelix.iep.ui.activities.sessiondetail.SessionView
import com.ixlelix.iep.ui.activities.sponsorsvisited.SponsorsVisitedActivity
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.loadUrl
import com.ixlelix.iep.utils.showSnackBar
import com.ixlelix.iep.utils.LoadingDialog
import kotlinx.android.synthetic.main.activity_session_item_detail.*

import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class SessionItemDetailActivity : BaseActivity(), SessionView {
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var sessionPresenter: SessionPresenter
    lateinit var name: String
    lateinit var date: String
    /**
     * Starts from the "id" extra and is replaced by the "sessionid" extra of each received
     * broadcast, so later reloads and the visited-sponsors launch use the latest value.
     */
    lateinit var session_id: String


    // Reloads the sponsor details when a remote data change is broadcast for a session
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            session_id = intent?.getStringExtra("sessionid")!!
            sessionPresenter.sponsorDetail(session_id)
            // Records the change in the shared IEPpref.isSessionChange flag after requesting the
            // reload.
            IEPpref.isSessionChange = true
        }
    }


    override fun sponsorsListSuccess(sponsorsData: SponsorsData) {
        // A status of 0 is treated as failure, and any other status is read as success.
        if (sponsorsData.status == 0) {
            showSnackBar(this, "Operation Failed")
        } else {
            // Only the first entry of present is shown; with an empty list the screen closes with
            // RESULT_OK instead of showing an empty table.
            if (sponsorsData.data.present.isNotEmpty()) {
                table_CL.visibility = View.VISIBLE
                loadUrl(session_item_Iv, sponsorsData.data.present.get(0).logo)
                session_item_title_Tv.text = sponsorsData.data.present.get(0).name
                table_Tv.text = "Table No. :" + sponsorsData.data.present.get(0).table
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onError(error: String?) {
        showSnackBar(this, error!!)
    }

    override fun showProgress() {
        loadingDialog.show()
    }

    override fun hideProgress() {
        loadingDialog.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_item_detail)
        // The dialog and presenter are created before initUI, because initUI uses the presenter
        // and the progress callbacks use the dialog.
        loadingDialog = LoadingDialog(this)
        sessionPresenter = SessionPresenter(this)
        // Name and date are read before initToolBar, which builds the title from them, so a name
        // "Keynote" and date "Monday" give "Keynote on Monday".
        name = intent.getStringExtra("name")
        date = intent.getStringExtra("date")
        session_id = intent.getStringExtra("id")
        initUI()
        initToolBar()
        // Picks the toolbar colour from the applied theme, and a theme matching none of the five
        // keys leaves the layout's own colour.
        if (IEPpref.appliedTheme == IEPKey.THEME_MARIANE) {
            session_item_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor))
        } else if (IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE) {
            session_item_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorOne))
        } else if (IEPpref.appliedTheme == IEPKey.THEME_GREY) {
            session_item_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColortwo))
        } else if (IEPpref.appliedTheme == IEPKey.THEME_PURPLE) {
            session_item_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorthree))
        } else if (IEPpref.appliedTheme == IEPKey.THEME_DUSK) {
            session_item_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorfour))
        }
    }

    private fun initUI() {
        // When offline, no request is made and the views stay as laid out; only a broadcast or an
        // OK result for request 102 calls this again.
        if (checkNetworkConnectivity(this)) {
            sessionPresenter.sponsorDetail(session_id)
        }
    }

    private fun initToolBar() {
        setSupportActionBar(session_item_detail_Toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        titleTV.text = "$name on $date"
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so broadcasts sent while the screen is paused
        // are not received.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, IntentFilter("IEP.DATA.REMOTE.CHANGE"))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when {
            item?.itemId == android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            item?.itemId == R.id.overflow_ic -> {
                // Request code 102 must match the check in onActivityResult, and the current
                // session_id is forwarded, not the original extra.
                startActivityForResult(Intent(this, SponsorsVisitedActivity::class.java).putExtra("name", name).putExtra("date", date).putExtra("id", session_id), 102)
            }
        }

        // The home case also reaches this superclass call after finish.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 102 reloads; non-OK results go to the superclass, and OK
        // results with other codes are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                102 -> initUI()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Sets OK before the default back handling finishes the activity, so the caller gets the
        // same result as with the home button.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.follow_up_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        sessionPresenter.detach()
    }
}
