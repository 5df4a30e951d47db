/*
 * Opens the welcome and event detail screens against queued replies and checks what they show and
 * where a tap leads. The helper welcome queues the events reply before it starts the screen, so
 * the first load reads it. Colour checks compare a view's ColorDrawable colour with the colour
 * resource that the signed-in theme should select. Page switches are checked through the
 * IEPCustomViewpager's current item, and opened screens through the intents the app starts. A
 * fixed theme number maps to an expected colour, for example theme "2" gives the themeColortwo35
 * row tint.
 */
package com.ixlelix.iep

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.ui.activities.profile.ProfileActivity
import com.ixlelix.iep.ui.activities.welcomescreen.WelcomeScreenActivity
import com.ixlelix.iep.ui.customviews.IEPCustomViewpager
import com.ixlelix.iep.ui.fragments.sponsors.SponsorsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.Test

/** Jobs 5, 6, 7, 8 and 13: welcome, upcoming and past events, event detail and its sponsors page. */
class EventsTest : AppTest() {

    private fun colour(id: Int) = ContextCompat.getColor(app, id)

    /**
     * Throws ClassCastException if the view's background is not a plain colour drawable.
     */
    private fun background(view: View) = (view.background as ColorDrawable).color

    private fun welcome(upcoming: List<String>, past: List<String>): WelcomeScreenActivity {
        answer("GET /api/events/upcoming_past", upcomingPast(upcoming, past))
        return start(WelcomeScreenActivity::class.java)
    }

    @Test
    fun welcomeGreetsInTheThemeColourAndItsButtonsSwitchPages() {
        // Theme "4" should turn the header background into themeColorfour.
        signIn("4")
        val screen = welcome(emptyList(), emptyList())
        assertEquals("Welcome Anna Berg!", text(screen, R.id.welcomeHeadingTV))
        assertEquals(colour(R.color.themeColorfour), background(screen.findViewById(R.id.relative_Rl)))

        val pager = screen.findViewById<IEPCustomViewpager>(R.id.welcome_viewpager)
        // The buttons move the pager to page 1 for past events and back to page 0 for upcoming
        // ones.
        screen.findViewById<Button>(R.id.past_Bt).performClick()
        assertEquals(1, pager.currentItem)
        screen.findViewById<Button>(R.id.upcoming_Bt).performClick()
        assertEquals(0, pager.currentItem)

        screen.findViewById<View>(R.id.profile_icon_Iv).performClick()
        assertEquals(ProfileActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun upcomingEventsListTintTheActiveOneAndOpenOnTap() {
        signIn("2")
        // Only the first event has active "1", so only its row should take the tint.
        val screen = welcome(listOf(event("5", "Winter Review", "1"), event("6", "Spring Course")), emptyList())
        val rows = rows(screen.findViewById(R.id.upcomingRv), 2)
        assertEquals("Winter Review", rows[0].findViewById<TextView>(R.id.upcoming_TitleTV).text)
        // This list shows city before state, whereas the detail card below shows "Colorado,
        // Denver", with state first.
        assertEquals("Austin, Texas", rows[1].findViewById<TextView>(R.id.state_Tv).text)
        assertEquals(colour(R.color.themeColortwo35), background(rows[0]))
        assertNotEquals(colour(R.color.themeColortwo35), background(rows[1]))

        rows[1].performClick()
        val opened = nextStarted()
        assertEquals(EventDetailActivity::class.java.name, opened.component!!.className)
        // The tapped row's event id travels to the detail screen as the "id" string extra.
        assertEquals("6", opened.getStringExtra("id"))
    }

    @Test
    fun pastEventsListAndOpenOnTap() {
        signIn()
        val screen = welcome(emptyList(), listOf(event("3", "Autumn Prep"), event("4", "Summer Meet")))
        // Switches to the past page first; the past list fills from the same reply as the upcoming
        // one.
        screen.findViewById<Button>(R.id.past_Bt).performClick()
        val rows = rows(screen.findViewById(R.id.past_event_Rv), 2)
        assertEquals("Summer Meet", rows[1].findViewById<TextView>(R.id.past_TV).text)

        rows[0].performClick()
        assertEquals("3", nextStarted().getStringExtra("id"))
    }

    @Test
    fun emptyEventListsShowTheirEmptyViewsUntilEventsArrive() {
        signIn()
        // Both an empty upcoming array and a null past value have to produce an empty view.
        answer("GET /api/events/upcoming_past", """{"status":1,"data":{"upcoming":[],"past":null}}""")
        val screen = start(WelcomeScreenActivity::class.java)
        waitUntil { screen.findViewById<View>(R.id.upcoming_empty_layout).visibility == View.VISIBLE }
        waitUntil { screen.findViewById<View>(R.id.past_EmptyLayout).visibility == View.VISIBLE }

        // Replaces the answer and forces a resume, so the reload finds events and both lists swap
        // their empty views for rows.
        answer("GET /api/events/upcoming_past", upcomingPast(listOf(event("5", "Winter Review")), listOf(event("3", "Autumn Prep"))))
        leaveAndReturn(screen)
        waitUntil { screen.findViewById<View>(R.id.upcomingRv).visibility == View.VISIBLE }
        waitUntil { screen.findViewById<View>(R.id.past_event_Rv).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.upcoming_empty_layout).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.past_EmptyLayout).visibility)
    }

    @Test
    fun eventDetailFillsTheCardAndTheBarSwitchesPagesAndBackGoesToWelcome() {
        // Theme "1" should colour the selected tab's text with themeColorOne.
        signIn("1")
        answer("GET /api/events/5", eventDetails(1))
        val screen = start(EventDetailActivity::class.java, Intent().putExtra("id", "5"))
        waitUntil { screen.findViewById<View>(R.id.events_CV).visibility == View.VISIBLE }
        assertEquals("Winter Review", text(screen, R.id.past_TitleTV))
        assertEquals("Colorado, Denver", text(screen, R.id.state_Tv))
        // The group line is waited on separately because it may fill after the card becomes
        // visible.
        waitUntil { text(screen, R.id.assign_Tv).contains("Group Green") }

        val pager = screen.findViewById<IEPCustomViewpager>(R.id.eventViewPager)
        // Each bar item moves the pager (sessions to page 1, sponsors to page 2, details back to
        // page 0) and sets the matching title.
        screen.findViewById<View>(R.id.sessionCl).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals("Sessions", text(screen, R.id.titleTV))
        screen.findViewById<View>(R.id.sponsor_Cl).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals("Sponsors", text(screen, R.id.titleTV))
        screen.findViewById<View>(R.id.event_detail_Cl).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(colour(R.color.themeColorOne), screen.findViewById<TextView>(R.id.events_Tv).currentTextColor)

        screen.onBackPressed()
        val back = nextStarted()
        assertEquals(WelcomeScreenActivity::class.java.name, back.component!!.className)
        // Back should open welcome as a new task rather than return to an earlier screen.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun eventDetailReportsAnInvalidEventAndAnUnauthenticatedUser() {
        signIn()
        // Status 0 leaves the card invisible and shows "Invalid Event"; status 2, used next, shows
        // "Unauthenticated".
        answer("GET /api/events/0", eventDetails(0))
        val invalid = start(EventDetailActivity::class.java, Intent().putExtra("id", "0"))
        assertEquals("Invalid Event", snackbar(invalid))
        assertEquals(View.INVISIBLE, invalid.findViewById<View>(R.id.events_CV).visibility)

        answer("GET /api/events/5", eventDetails(2))
        assertEquals("Unauthenticated", snackbar(start(EventDetailActivity::class.java, Intent().putExtra("id", "5"))))
    }

    @Test
    fun repliesArrivingAfterThePagesViewsAreGoneAreDropped() {
        signIn()
        // The 300 ms body delay holds back both replies until after the pages are detached below.
        answer("GET /api/events/5", MockResponse().setBody(eventDetails(1)).setBodyDelay(300, TimeUnit.MILLISECONDS))
        answer("GET /api/events/upcoming_past", MockResponse().setBody(upcomingPast(emptyList(), emptyList())).setBodyDelay(300, TimeUnit.MILLISECONDS))
        for (screen in listOf(start(EventDetailActivity::class.java, Intent().putExtra("id", "5")), start(WelcomeScreenActivity::class.java))) {
            val pages = screen.supportFragmentManager
            // commitNow detaches every page at once, before any reply arrives.
            pages.fragments.toList().forEach { pages.beginTransaction().detach(it).commitNow() }
        }
        val sent = System.currentTimeMillis()
        // Runs the looper for 1.5 s so the delayed replies are delivered to pages with no views.
        // The test passes only if nothing throws while they are handled.
        waitUntil { System.currentTimeMillis() - sent > 1500 }
        // Shows that the two screens really sent their requests, so the replies had something to
        // arrive for.
        assertTrue(backend.requestCount >= 5)
    }

    @Test
    fun sponsorsPageListsTheEventsSponsorsOrItsEmptyView() {
        signIn()
        answer("GET /api/events/5", eventDetails(1, sponsors = listOf(sponsor(201, "Cardio Labs"), sponsor(202, "Delta Devices"))))
        val screen = start(EventDetailActivity::class.java, Intent().putExtra("id", "5"))
        val rows = rows(screen.findViewById(R.id.sponsor_Rv), 2)
        assertEquals("Delta Devices", rows[1].findViewById<TextView>(R.id.sponsor_heading).text)
        // The table value is shown with the "Table No. : " prefix.
        assertEquals("Table No. : T201", rows[0].findViewById<TextView>(R.id.table_Tv).text)

        answer("GET /api/events/6", eventDetails(1))
        val empty = start(EventDetailActivity::class.java, Intent().putExtra("id", "6"))
        // Expects exactly one SponsorsFragment. For event 6, which has no sponsors, it should show
        // its empty layout and hide the list.
        val page = empty.supportFragmentManager.fragments.filterIsInstance<SponsorsFragment>().single().view!!
        waitUntil { page.findViewById<View>(R.id.burnDefaultEmptyLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<RecyclerView>(R.id.sponsor_Rv).visibility)
    }
}
