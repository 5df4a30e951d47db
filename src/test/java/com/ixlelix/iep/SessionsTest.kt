/*
 * Drives the event's sessions list, both session detail screens and the sponsors-visited screen,
 * then asserts on what they show and which screen they start next. Each test calls signIn first.
 * The reply a request needs is registered with answer before the start or feed that triggers it.
 * The local broadcast sent by feed is the shared reload trigger. Tests register a new reply, fire
 * the feed, and then check that the screen refreshes or closes.
 */
package com.ixlelix.iep

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.TextView
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.ui.activities.sessiondetail.SessionDetailScreen
import com.ixlelix.iep.ui.activities.sessionitemdetail.SessionItemDetailActivity
import com.ixlelix.iep.ui.activities.sponsorsvisited.SponsorsVisitedActivity
import com.ixlelix.iep.ui.activities.welcomescreen.WelcomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.ixlelix.iep.utils.IEPpref

/** Jobs 9, 10, 11 and 12: the sessions page, session detail, session item detail, sponsors visited. */
class SessionsTest : AppTest() {

    /**
     * Event 5's two sessions, ids 21 and 22, differ only in the last argument (1 and 0). The first
     * test shows that tapping the one with 1 opens the item detail, while tapping the other opens
     * the plain session detail.
     */
    private val sessions = listOf(session("21", "Case Reviews", 1), session("22", "Closing Panel", 0))

    /**
     * Starts a session screen with the name, date and id extras. The title checks expect name and
     * date joined as "<name> on <date>".
     */
    private fun session(type: Class<out android.app.Activity>, id: String) =
        start(type, Intent().putExtra("name", "Case Reviews").putExtra("date", "2027-01-10").putExtra("id", id))

    /**
     * Sends the local remote-change broadcast for event 5 and the given session. Every test that
     * needs a screen to re-fetch or react uses it.
     */
    private fun feed(sessionId: String) = LocalBroadcastManager.getInstance(app).sendBroadcast(
        Intent("IEP.DATA.REMOTE.CHANGE").putExtra("eventid", "5").putExtra("sessionid", sessionId))

    @Test
    fun sessionsPageOpensActiveAndOtherSessionsAndReloadsOnTheFeed() {
        signIn()
        answer("GET /api/events/5", eventDetails(1, sessions))
        val screen = start(EventDetailActivity::class.java, Intent().putExtra("id", "5"))
        // rows waits for the list to hold two rows before the title is read.
        val rows = rows(screen.findViewById(R.id.session_Rv), 2)
        assertEquals("Case Reviews on 2027-01-10", rows[0].findViewById<TextView>(R.id.session_title_Tv).text)

        rows[0].performClick()
        val active = nextStarted()
        assertEquals(SessionItemDetailActivity::class.java.name, active.component!!.className)
        assertEquals("21", active.getStringExtra("id"))
        rows[1].performClick()
        val other = nextStarted()
        assertEquals(SessionDetailScreen::class.java.name, other.component!!.className)
        assertEquals("22", other.getStringExtra("id"))

        // Records the request count, so the wait below proves the feed caused exactly one new
        // backend request.
        val asked = backend.requestCount
        feed("21")
        waitUntil { backend.requestCount == asked + 1 }
    }

    @Test
    fun sessionsPageShowsItsEmptyViewUntilTheFeedBringsSessions() {
        signIn()
        answer("GET /api/events/5", eventDetails(1))
        val screen = start(EventDetailActivity::class.java, Intent().putExtra("id", "5"))
        // A reply with no sessions leaves the empty layout visible.
        waitUntil { screen.findViewById<View>(R.id.burnDefaultEmptyLayout).visibility == View.VISIBLE }

        // Re-registering the same path with two sessions and firing the feed lets the test see the
        // list replace the empty layout.
        answer("GET /api/events/5", eventDetails(1, sessions))
        feed("21")
        rows(screen.findViewById(R.id.session_Rv), 2)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.session_Rv).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.burnDefaultEmptyLayout).visibility)
    }

    @Test
    fun sponsorChangePushOpensTheFirstActiveSession() {
        signIn()
        answer("GET /api/events/5", eventDetails(1, sessions))
        // With both push flags and session_id 21, the event screen opens that session's item
        // detail by itself. The name it passes is not in this intent, so it comes from the fetched
        // sessions.
        start(EventDetailActivity::class.java, Intent().putExtra("id", "5").putExtra("isfrompush", true)
            .putExtra("isForSponzorChange", true).putExtra("session_id", "21"))
        val opened = nextStarted()
        assertEquals(SessionItemDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("Case Reviews", opened.getStringExtra("name"))
        assertEquals("21", opened.getStringExtra("id"))
    }

    @Test
    fun sessionDetailListsUpcomingSponsorsOrItsEmptyView() {
        signIn()
        // sessionSponsors takes a status, then the upcoming, present and previous lists, as the
        // sponsors-visited test bears out. This screen lists the upcoming ones in reply order.
        answer("GET /api/session/sponsors/22", sessionSponsors(1, listOf(visitor(202, "Delta Devices"), visitor(203, "Echo Health")), emptyList(), emptyList()))
        val screen = session(SessionDetailScreen::class.java, "22")
        assertEquals("Case Reviews on 2027-01-10", text(screen, R.id.titleTV))
        val rows = rows(screen.findViewById(R.id.session_detail_Rv), 2)
        assertEquals("Echo Health", rows[1].findViewById<TextView>(R.id.sponsor_heading).text)

        // Session 23 has no upcoming sponsors, so its screen shows empty_CL instead of a list.
        answer("GET /api/session/sponsors/23", sessionSponsors(1, emptyList(), emptyList(), emptyList()))
        val empty = session(SessionDetailScreen::class.java, "23")
        waitUntil { empty.findViewById<View>(R.id.empty_CL).visibility == View.VISIBLE }
    }

    @Test
    fun sessionItemDetailShowsThePresentSponsorOpensVisitedAndReloadsOnTheFeed() {
        signIn()
        // Two present sponsors are returned. The screen shows only the first (202), with its table
        // as "Table No. :T" plus the number.
        answer("GET /api/session/sponsors/21", sessionSponsors(1, emptyList(), listOf(visitor(202, "Delta Devices"), visitor(201, "Cardio Labs")), emptyList()))
        val screen = session(SessionItemDetailActivity::class.java, "21")
        waitUntil { screen.findViewById<View>(R.id.table_CL).visibility == View.VISIBLE }
        assertEquals("Delta Devices", text(screen, R.id.session_item_title_Tv))
        assertEquals("Table No. :T202", text(screen, R.id.table_Tv))

        // The overflow menu item opens the visited list and passes on the same session id.
        shadowOf(screen).clickMenuItem(R.id.overflow_ic)
        val visited = nextStarted()
        assertEquals(SponsorsVisitedActivity::class.java.name, visited.component!!.className)
        assertEquals("21", visited.getStringExtra("id"))

        // A feed naming session 22, whose reply has no present sponsor, makes this screen finish
        // and sets IEPpref.isSessionChange.
        answer("GET /api/session/sponsors/22", sessionSponsors(1, emptyList(), emptyList(), emptyList()))
        feed("22")
        waitUntil { screen.isFinishing }
        assertTrue(IEPpref.isSessionChange)
    }

    @Test
    fun sponsorsVisitedListsEachKindWithEmptyStatesInTheTheme() {
        // The argument 4 pairs with the themeColorfour toolbar checked below, the same
        // theme-to-colour pairing StartTest checks for "4".
        signIn("4")
        answer("GET /api/session/sponsors/21", sessionSponsors(1, listOf(visitor(203, "Echo Health"), visitor(201, "Cardio Labs")), listOf(visitor(202, "Delta Devices")), emptyList()))
        val screen = session(SponsorsVisitedActivity::class.java, "21")
        assertEquals("Delta Devices", rows(screen.findViewById(R.id.current_sponsor_Rv), 1)[0].findViewById<TextView>(R.id.current_sponsor_heading).text)
        // The upcoming rows label tables as "Table No.T" plus the number, with no colon, unlike
        // the item detail screen.
        assertEquals("Table No.T201", rows(screen.findViewById(R.id.upcoming_sponsor_Rv), 2)[1].findViewById<TextView>(R.id.upcoming_table_Tv).text)
        // With no previous sponsors, the placeholder shows and the previous list stays gone.
        waitUntil { screen.findViewById<View>(R.id.no_previousLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.previous_sponsor_Rv).visibility)
        assertEquals(ContextCompat.getColor(app, R.color.themeColorfour),
            (screen.findViewById<View>(R.id.sponsor_visited_toolBar).background as ColorDrawable).color)

        // The refreshed reply brings one previous sponsor and no upcoming ones, so the previous
        // list and the upcoming placeholder swap in.
        answer("GET /api/session/sponsors/22", sessionSponsors(1, emptyList(), listOf(visitor(202, "Delta Devices")), listOf(visitor(201, "Cardio Labs"))))
        feed("22")
        rows(screen.findViewById(R.id.previous_sponsor_Rv), 1)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.previous_sponsor_Rv).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.no_previousLayout).visibility)
        waitUntil { screen.findViewById<View>(R.id.upcoming_no_item).visibility == View.VISIBLE }
    }

    @Test
    fun sponsorsVisitedGoesToWelcomeOnStatusZeroAndClosesWithoutAPresentSponsor() {
        signIn()
        // Status 0 sends the user to the welcome screen and finishes this one.
        answer("GET /api/session/sponsors/21", sessionSponsors(0, emptyList(), emptyList(), emptyList()))
        val refused = session(SponsorsVisitedActivity::class.java, "21")
        assertEquals(WelcomeScreenActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(refused.isFinishing)

        // Status 1 with upcoming sponsors but no present one still finishes the screen.
        answer("GET /api/session/sponsors/22", sessionSponsors(1, listOf(visitor(203, "Echo Health")), emptyList(), emptyList()))
        val over = session(SponsorsVisitedActivity::class.java, "22")
        waitUntil { over.isFinishing }
    }
}
