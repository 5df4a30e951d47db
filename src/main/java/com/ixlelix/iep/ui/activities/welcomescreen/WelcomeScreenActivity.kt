/*
 * Shows the welcome screen: a greeting with the stored name, a header coloured by the stored
 * theme, and a two-page pager of upcoming and past event fragments. The Upcoming and Past buttons
 * both route to onClick. Each click updates both buttons' selected state and text colour, then
 * moves the pager to the matching index. The page order fixed in initViewPager must match the
 * indexes 0 and 1 used in onClick, or a button would show the other list. A profile icon opens the
 * profile screen.
 */
package com.ixlelix.iep.ui.activities.welcomescreen

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.BaseActivity
import com.ixlelix.iep.ui.activities.profile.ProfileActivity
import com.ixlelix.iep.ui.customviews.IEPCustomViewpager
import com.ixlelix.iep.ui.fragments.event.pastevent.PastEventFragment
import com.ixlelix.iep.ui.fragments.event.upcoming.UpComingEvFragment
import kotlinx.android.synthetic.main.activity_welcome_screen.*
import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class WelcomeScreenActivity : BaseActivity(), View.OnClickListener {

    private var fragmentManager: FragmentManager? = null
    /**
     * Kept as fields so onClick can change the page after initViewPager has set them.
     */
    var welcome_viewpager: IEPCustomViewpager? = null
    var eventTabPagerAdapter: EventTabPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initViewPager and the findViewById calls below, which
        // would otherwise find no views and throw when used.
        setContentView(R.layout.activity_welcome_screen)
        initViewPager()
        // Builds the greeting from the saved name; for example, a name of Ann gives "Welcome
        // Ann!".
        findViewById<AppCompatTextView>(R.id.welcomeHeadingTV).setText("Welcome " + IEPpref.name + "!")

        // Theme codes 0 to 4 set the toolbar scrim and header background; any other value keeps
        // the layout's colours.
        if (IEPpref.appliedTheme == IEPKey.THEME_MARIANE) {
            findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setContentScrimColor(ContextCompat.getColor(this, R.color.themeColor))
            findViewById<RelativeLayout>(R.id.relative_Rl).setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor))
        } else if (IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE) {
            findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setContentScrimColor(ContextCompat.getColor(this, R.color.themeColorOne))
            findViewById<RelativeLayout>(R.id.relative_Rl).setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorOne))
        } else if (IEPpref.appliedTheme == IEPKey.THEME_GREY) {
            findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setContentScrimColor(ContextCompat.getColor(this, R.color.themeColortwo))
            findViewById<RelativeLayout>(R.id.relative_Rl).setBackgroundColor(ContextCompat.getColor(this, R.color.themeColortwo))
        } else if (IEPpref.appliedTheme == IEPKey.THEME_PURPLE) {
            findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setContentScrimColor(ContextCompat.getColor(this, R.color.themeColorthree))
            findViewById<RelativeLayout>(R.id.relative_Rl).setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorthree))
        } else if (IEPKey.THEME_DUSK == IEPpref.appliedTheme) {
            findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setContentScrimColor(ContextCompat.getColor(this, R.color.themeColorfour))
            findViewById<RelativeLayout>(R.id.relative_Rl).setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorfour))
        }
        // Both tab buttons share this activity's onClick, which tells them apart by view id.
        findViewById<Button>(R.id.upcoming_Bt).setOnClickListener(this)
        findViewById<Button>(R.id.past_Bt).setOnClickListener(this)




        // Opens the profile screen on top of this one, passing no extras.
        findViewById<ImageView>(R.id.profile_icon_Iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val indent = Intent(this@WelcomeScreenActivity, ProfileActivity::class.java)
                startActivity(indent)
            }

        })
    }

    /**
     * List order sets the page indexes: upcoming events at 0 and past events at 1, which onClick
     * relies on. The upcoming button is marked selected to match start page 0.
     */
    private fun initViewPager() {
        val mFragmentList: MutableList<Fragment> = ArrayList()
        mFragmentList.add(UpComingEvFragment())
        mFragmentList.add(PastEventFragment())

        eventTabPagerAdapter = EventTabPagerAdapter(supportFragmentManager, mFragmentList)
        welcome_viewpager = findViewById<IEPCustomViewpager>(R.id.welcome_viewpager)

        welcome_viewpager?.setAdapter(eventTabPagerAdapter)
        // With two pages, a limit of 1 keeps the current page's neighbour alive, so both fragments
        // stay created whichever one is shown.
        welcome_viewpager?.setOffscreenPageLimit(1)
        welcome_viewpager?.setCurrentItem(0)
        findViewById<Button>(R.id.upcoming_Bt).isSelected = true
        welcome_viewpager?.setEnableSwipe(false)


    }

    /**
     * Each branch makes the clicked button selected with dark text and the other unselected with
     * white text, then shows the page at that button's index. Clicking the already selected button
     * just reapplies the same state.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.upcoming_Bt -> {
                upcoming_Bt.isSelected = true
                past_Bt.isSelected = false
                // The label is reassigned on every click, replacing the text the layout gave it.
                upcoming_Bt.text = "Upcoming Events"
                upcoming_Bt.setTextColor(resources.getColor(R.color.mediumBlack))
                past_Bt.setTextColor(resources.getColor(R.color.white))
                fragmentManager?.beginTransaction()?.replace(R.id.welcome_viewpager, UpComingEvFragment())?.commit()
                // Index 0 is the upcoming-events fragment added first in initViewPager.
                welcome_viewpager?.setCurrentItem(0)
            }
            R.id.past_Bt -> {
                upcoming_Bt.isSelected = false
                past_Bt.isSelected = true
                past_Bt.text = "Past Events"
                past_Bt.setTextColor(resources.getColor(R.color.mediumBlack))
                upcoming_Bt.setTextColor(resources.getColor(R.color.white))
                fragmentManager?.beginTransaction()?.replace(R.id.welcome_viewpager, PastEventFragment())?.commit()
                // Index 1 is the past-events fragment added second in initViewPager.
                welcome_viewpager?.setCurrentItem(1)
            }
        }
    }
}
