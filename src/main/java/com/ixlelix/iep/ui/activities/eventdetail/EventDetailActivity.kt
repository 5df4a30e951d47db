/*
 * Shows one event on three pages, event details, sessions and sponsors, in a pager that cannot be
 * swiped, under a toolbar and above a bottom bar of three tappable areas. onCreate colors the
 * toolbar and bottom bar, sets up the toolbar, then builds the pager from the launching intent's
 * extras, which chooses the first page and styles the bar for it. Each tap moves the pager to a
 * fixed page index and restyles the title, the three labels and the three icons for the theme read
 * from IEPpref.appliedTheme at that moment. The eventVP field is shared by every handler and stays
 * null until initViewPager runs. Back and the toolbar's up arrow both lead to
 * WelcomeScreenActivity in a fresh task.
 */
package com.ixlelix.iep.ui.activities.eventdetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.BaseActivity
import com.ixlelix.iep.ui.activities.welcomescreen.WelcomeScreenActivity
import com.ixlelix.iep.ui.customviews.IEPCustomViewpager
import com.ixlelix.iep.ui.fragments.eventdetail.EventDetailsFragment
import com.ixlelix.iep.ui.fragments.session.SessionFragment
import com.ixlelix.iep.ui.fragments.sponsors.SponsorsFragment

import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

/**
 * Every styling method picks one of five branches by comparing IEPpref.appliedTheme with an IEPKey
 * constant. If the value matches none of them, the pager still changes page but the title, colors
 * and icons stay as they were. The branches differ only in the color and drawable resources they
 * use.
 */
class EventDetailActivity : BaseActivity() {

    /**
     * Set in initViewPager and replaced by a new adapter, holding new fragments, each time
     * onNewIntent rebuilds the pager.
     */
    var eventBottomPageAdapter: EventBottomPageAdapter? = null
    /**
     * Null until initViewPager assigns it, so every handler checks it before changing the page.
     * Page indexes are 0 for event details, 1 for sessions and 2 for sponsors, the order in which
     * initViewPager adds the fragments.
     */
    var eventVP: IEPCustomViewpager? = null
    var eventDetailsFragment: EventDetailActivity? = null
    var sponsorsFragment:SponsorsFragment? = null
    /**
     * The order matters: setContentView must come before any findViewById, and initBottomView and
     * initToolBar set defaults that initViewPager then overwrites through selectEvent or
     * selectSession. In this way the first page shown and the bar's styling agree.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)

        initBottomView()
        initToolBar()
        initViewPager(intent)
        // Tapping the event-details area goes to page 0. The !! makes onCreate throw if the layout
        // lacks this view, and the same holds for the other two areas.
        findViewById<ConstraintLayout>(R.id.event_detail_Cl)!!.setOnClickListener {
            selectEvent()

        }
        findViewById<ConstraintLayout>(R.id.sessionCl)!!.setOnClickListener {
            selectSession()
        }

        // The sponsors tap is handled inline and not in its own method. It sets page 2 and then
        // highlights the sponsor label and icon in the theme's color while greying out the other
        // two.
        findViewById<ConstraintLayout>(R.id.sponsor_Cl)!!.setOnClickListener {
            if (eventVP != null) {
                eventVP!!.currentItem = 2
            }
            // For example, with THEME_METALLIC_BLUE the second branch runs: the sponsor label gets
            // themeColorOne and the icon becomes themone_sponsor_icon, while sessions and event
            // details get light_grey_text and their unselected drawables.
            if(IEPpref.appliedTheme ==  IEPKey.THEME_MARIANE){
                findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sponsors"
                findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.themeColor))
                findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.theme_sponsor_icon)
                findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
                findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE){

                findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sponsors"
                findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.themeColorOne))
                findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.themone_sponsor_icon)
                findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
                findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)

            }
            else if(IEPpref.appliedTheme == IEPKey.THEME_GREY){
                findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sponsors"
                findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.themeColortwo))
                findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.themtwo_sponsor_icon)
                findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
                findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            }

            else if(IEPpref.appliedTheme == IEPKey.THEME_PURPLE){
                findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sponsors"
                findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.themeColorthree))
                findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.themethree_sponsor_icon)
                findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
                findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            }

            else if(IEPpref.appliedTheme == IEPKey.THEME_DUSK){
                findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sponsors"
                findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.themeColorfour))
                findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
                findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.themefour_sponsor_icon)
                findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
                findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            }





        }
    }

    /**
     * Moves the pager to page 1, the SessionFragment, and styles the bar to match. initViewPager
     * calls it for push launches, even though it has already set page 1 itself, so the styling is
     * applied as well.
     */
    private fun selectSession() {

        if (eventVP != null) {
            eventVP!!.currentItem = 1
        }


        // Each branch sets the title to "Sessions", colors the session label and icon with the
        // theme's resources, and resets the event and sponsor items to grey text and unselected
        // drawables.
        if(IEPpref.appliedTheme ==  IEPKey.THEME_MARIANE){
            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sessions"
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.themeColor))
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.theme_session_icon)
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE){

            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sessions"
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.themeColorOne))
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.themone_session_icon)
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)

        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_GREY){
            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sessions"
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.themeColortwo))
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.themtwo_session_icon)
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }

        else if(IEPpref.appliedTheme == IEPKey.THEME_PURPLE){
            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sessions"
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.themeColorthree))
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.themethree_session_icon)
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }

        else if(IEPpref.appliedTheme == IEPKey.THEME_DUSK){
            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Sessions"
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.themeColorfour))
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.themefour_session_icon)
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.event_detail_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }



    }

    /**
     * This is the only method that colors the toolbar background, and only onCreate calls it.
     * onNewIntent and the tap handlers restyle the bottom bar but leave the toolbar color as it
     * was first set.
     */
    private fun initBottomView() {

        // The bar starts in the event-details state here. If the intent is a push, initViewPager
        // changes it to the sessions state moments later.
        if(IEPpref.appliedTheme ==  IEPKey.THEME_MARIANE){
            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<View>(R.id.event_detail_activity_Toolbar) .setBackgroundResource(R.color.themeColor)
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColor))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.theme_event_details)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE){

            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<View>(R.id.event_detail_activity_Toolbar) .setBackgroundResource(R.color.themeColorOne)
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColorOne))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.themeone_eventdetail_icon)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)

        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_GREY){

            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<View>(R.id.event_detail_activity_Toolbar) .setBackgroundResource(R.color.themeColortwo)
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColortwo))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.themetwo_event_detail_icon)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_PURPLE){

            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<View>(R.id.event_detail_activity_Toolbar) .setBackgroundResource(R.color.themeColorthree)
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColorthree))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.themethree_event_detail_icon)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }

        else if(IEPpref.appliedTheme == IEPKey.THEME_DUSK){
            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<View>(R.id.event_detail_activity_Toolbar) .setBackgroundResource(R.color.themeColorfour)
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColorfour))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.themefour_event_detail_icon)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }

    }

    /**
     * Moves the pager to page 0 and applies the event-details styling. This matches
     * initBottomView, apart from the toolbar background. It is the default page whenever the
     * intent has no push flag, and onNewIntent reaches it as well.
     */
    private fun selectEvent() {

        if (eventVP != null) {
            eventVP!!.currentItem = 0
        }

        // For THEME_MARIANE, for example, the events label gets themeColor and the icon becomes
        // theme_event_details, while the session and sponsor items are set back to their
        // unselected state.
        if(IEPpref.appliedTheme ==  IEPKey.THEME_MARIANE){
            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColor))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.theme_event_details)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE){

            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColorOne))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.themeone_eventdetail_icon)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)

        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_GREY){

            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColortwo))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.themetwo_event_detail_icon)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }
        else if(IEPpref.appliedTheme == IEPKey.THEME_PURPLE){

            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColorthree))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.themethree_event_detail_icon)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }

        else if(IEPpref.appliedTheme == IEPKey.THEME_DUSK){
            findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
            findViewById<AppCompatTextView>(R.id.events_Tv)!!.setTextColor(resources.getColor(R.color.themeColorfour))
            findViewById<AppCompatTextView>(R.id.session_Tv)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<AppCompatTextView>(R.id.sponsor_TV)!!.setTextColor(resources.getColor(R.color.light_grey_text))
            findViewById<ImageView>(R.id.event_home_IV)!!.setImageResource(R.drawable.themefour_event_detail_icon)
            findViewById<ImageView>(R.id.session_IV)!!.setImageResource(R.drawable.session_unselected)
            findViewById<ImageView>(R.id.sponsor_Iv)!!.setImageResource(R.drawable.sponsor_unselected)
        }
    }

    /**
     * The action bar title is blanked so only the titleTV view shows a title. This sets it to
     * "Event Details" before initViewPager runs, so the page that it chooses sets the title.
     */
    private fun initToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.event_detail_activity_Toolbar))
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up indicator is reported as android.R.id.home, which onOptionsItemSelected sends to
        // onBackPressed.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        findViewById<AppCompatTextView>(R.id.titleTV)!!.text = "Event Details"
    }

    /**
     * Builds a new pager from the given intent, so the same code serves both onCreate and
     * onNewIntent. Missing string extras become empty strings and missing flags become false,
     * because of the ?: defaults. All three fragments share eventId. Only SessionFragment receives
     * the push and sponsor-change extras.
     */
    private fun initViewPager(intentIn: Intent?) {
        val fragmentList: MutableList<Fragment> = ArrayList()
        val eventId = intentIn?.getStringExtra("id")?:""
        // The extra keys must match the sender's spelling and case exactly, for example
        // "isFromWelcomescreen" and "isfrompush". Any other spelling silently gives the default
        // false.
        val isFromWelcomeScreen= intentIn?.getBooleanExtra("isFromWelcomescreen",false)?:false
        fragmentList.add(EventDetailsFragment.newInstance(eventId, isFromWelcomeScreen))
        val isFromPush  = intentIn?.getBooleanExtra("isfrompush",false)?:false
        val isForSponzorChange  = intentIn?.getBooleanExtra("isForSponzorChange",false)?:false
        // A missing "session_id" extra gives an empty string, which is passed on unchanged to
        // SessionFragment.
        val sessionIdPush = intentIn?.getStringExtra("session_id")?:""
        fragmentList.add(SessionFragment.newInstance(eventId,isFromPush,isForSponzorChange,isFromWelcomeScreen,sessionIdPush))
        fragmentList.add(SponsorsFragment.newInstance(eventId))
        // The adapter takes the fragment list in the order it was added. That order fixes the page
        // indexes 0, 1 and 2 that the select methods and the sponsor tap use.
        eventBottomPageAdapter = EventBottomPageAdapter(supportFragmentManager, fragmentList)
        eventVP = findViewById(R.id.eventViewPager)
        eventVP?.adapter = eventBottomPageAdapter
        // With three pages, a limit of 3 keeps every page within range of whichever page is shown,
        // so switching pages through the bottom bar does not destroy and recreate fragments.
        eventVP?.offscreenPageLimit =3

        // This reads the same extra as isFromPush above. A push opens on the sessions page with
        // its bottom-bar styling. Otherwise the pager opens on event details, with its styling.
        if(intentIn?.getBooleanExtra("isfrompush",false)?:false){
            eventVP?.currentItem = 1
            selectSession()
        }
        else
            selectEvent()

        // No page-change listener is registered here, so a swipe would change the page without
        // restyling the bar. Turning swipe off leaves the bottom-bar taps as the only way to
        // change page.
        eventVP?.setEnableSwipe(false)
    }

    /**
     * setIntent comes first so that later reads of getIntent see the new intent and not the one
     * that first started the activity.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        // Only the pager is rebuilt here. initBottomView and initToolBar are not re-run; the
        // bottom bar and title follow the page through selectSession or selectEvent.
        initViewPager(intent)
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The up arrow runs onBackPressed, which finishes this activity and opens the welcome screen.
     * Afterwards the result of the superclass call is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home)
        { onBackPressed() }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Instead of going to the previous screen, this starts WelcomeScreenActivity with NEW_TASK and
     * CLEAR_TASK, which clears the task's existing back stack and makes the welcome screen its
     * root. The activity then finishes, and the superclass back handling still runs after that.
     */
    override fun onBackPressed() {
        val intent = Intent(this@EventDetailActivity, WelcomeScreenActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)
        finish()
        super.onBackPressed()
    }

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

}
