/*
 * Shows the sponsors of one session. It reads name, date and id from the launching intent, sets
 * the toolbar title from them and asks SessionPresenter for the sponsor list of that id. The
 * presenter answers through the SessionView methods. On success the entries are copied into
 * mUpcomingList, the same list the adapter holds, and the adapter is notified. A status of 0 shows
 * the server message, and an empty list shows empty_CL. The toolbar colour follows the theme
 * stored in IEPpref. onDestroy detaches the presenter so that late replies no longer reach this
 * screen.
 */
package com.ixlelix.iep.ui.activities.sessiondetail

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View

import com.ixlelix.iep.R
import com.ixlelix.iep.api.SponsorsData
import com.ixlelix.iep.api.Upcomings
import com.ixlelix.iep.ui.activities.BaseActivity
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.showSnackBar
import kotlinx.android.synthetic.main.activity_session_detail_screen.*

import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class SessionDetailScreen : BaseActivity(),SessionView {
    lateinit var name:String
    lateinit var date:String
    var id:String?=null
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var sessionPresenter:SessionPresenter
    /**
     * The adapter holds this exact list, so it must be cleared and refilled in place. Assigning a
     * new list here would leave the adapter showing the old one.
     */
    var mUpcomingList: MutableList<Upcomings> = mutableListOf()
var sessionAdapter:SessionDetailAdapter?=null
    override fun sponsorsListSuccess(sponsorsData: SponsorsData) {
        if(sponsorsData.status==0){
            showSnackBar(sponsorsData.message)
        }else{
            // An empty result leaves any rows already shown in place and only makes the empty view
            // visible.
            if(sponsorsData.data.upcoming.isNotEmpty()){
                mUpcomingList.clear()
                mUpcomingList.addAll(sponsorsData.data.upcoming)
                sessionAdapter?.notifyDataSetChanged()
            }else{
                empty_CL.visibility=View.VISIBLE

            }
        }
    }

    override fun onError(error: String?) {
        showSnackBar(error!!)
    }

    override fun showProgress() {
        loadingDialog.show()
    }

    override fun hideProgress() {
        loadingDialog.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_detail_screen)
        // name and date are lateinit and read by initToolBar, so they must be set before that
        // call.
        name = intent.getStringExtra("name")
        date = intent.getStringExtra("date")
        id = intent.getStringExtra("id")

        loadingDialog= LoadingDialog(this)
        // The presenter must exist before initRv runs, because initRv starts the request straight
        // away.
        sessionPresenter= SessionPresenter(this)
        initRv()
        initToolBar()
        // Only these five theme values set a colour. Any other value keeps the toolbar background
        // from the layout.
        if (IEPpref.appliedTheme==IEPKey.THEME_MARIANE){
            session_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this@SessionDetailScreen, R.color.themeColor))
        }else
            if (IEPpref.appliedTheme==IEPKey.THEME_METALLIC_BLUE){
                session_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this@SessionDetailScreen, R.color.themeColorOne))
            }else
                if (IEPpref.appliedTheme==IEPKey.THEME_GREY){
                    session_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this@SessionDetailScreen, R.color.themeColortwo))
                }else
                    if (IEPpref.appliedTheme==IEPKey.THEME_PURPLE){
                        session_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this@SessionDetailScreen, R.color.themeColorthree))
                    }else
                        if (IEPpref.appliedTheme==IEPKey.THEME_DUSK){
                            session_detail_Toolbar.setBackgroundColor(ContextCompat.getColor(this@SessionDetailScreen, R.color.themeColorfour))
                        }
    }
    private fun initToolBar(){
        setSupportActionBar(session_detail_Toolbar)
        supportActionBar?.title=""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        // For example, a name of "Keynote" and a date of "Monday" give the title "Keynote on
        // Monday".
        titleTV.text="$name on $date"




    }
    private fun initRv(){
        // The request goes out before the adapter is built. The reply arrives through an enqueued
        // callback, so by then sessionAdapter has normally been assigned.
        sessionPresenter.sponsorDetail(id)
        sessionAdapter=SessionDetailAdapter(mUpcomingList,"service_fragment", object : SessionDetailAdapter.ServiceCallback {
            override fun onServiceClickCallBack(position: Int) {

            }

        })
        session_detail_Rv.layoutManager=LinearLayoutManager(this)
        session_detail_Rv.adapter=sessionAdapter
        sessionAdapter?.notifyDataSetChanged()
    }
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow finishes the activity, and the result of super is still returned.
        if (item != null && item.itemId == android.R.id.home) {
            finish()

        }
        return super.onOptionsItemSelected(item)

    }
    override fun onDestroy() {
        super.onDestroy()
        sessionPresenter.detach()

    }

}
