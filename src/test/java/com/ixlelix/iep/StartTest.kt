/*
 * Checks the app's start-up path. The launcher opens the splash, which routes by network state,
 * saved sign-in, active event and push extras. It also covers the permission request, the error
 * snackbars, the no-network retry, and how the stored theme sets colorPrimary. Connectivity is
 * switched through Robolectric's ConnectivityManager shadow and restored afterwards. When signed
 * in, the splash posts to /api/check/oauth, so each such test registers that reply before starting
 * it.
 */
package com.ixlelix.iep

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.widget.Button
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.ui.activities.login.LoginActivity
import com.ixlelix.iep.ui.activities.nonetwork.NoNetworkActivity
import com.ixlelix.iep.ui.activities.profile.ProfileActivity
import com.ixlelix.iep.ui.activities.splash.SplashActivity
import com.ixlelix.iep.ui.activities.welcomescreen.WelcomeScreenActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.ixlelix.iep.utils.IEPpref

/** Jobs 1, 2, 16 and 19: the start, the splash routing, the no-network screen and the themes. */
class StartTest : AppTest() {

    /**
     * The getter reads the ConnectivityManager service on each access.
     */
    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)

    /**
     * Builds a token-check reply with status 1, theme 2 and the given active event. "0" leads to
     * the welcome screen and "5" to the event screen for id 5.
     */
    private fun checkAuthAnswers(activeEvent: String) = """{"status":"1","theme":"2","active_event":"$activeEvent",""" +
        """"profile":{"name":"Anna B","id":"7","email":"anna@example.com","mobile":"555"}}"""

    @Test
    fun launcherChecksTheSavedTokenAndOpensWelcome() {
        signIn()
        IEPpref.gcmToken = "fcm-1"
        answer("POST /api/check/oauth", checkAuthAnswers("0"))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        start(SplashActivity::class.java, launch)

        assertEquals(WelcomeScreenActivity::class.java.name, nextStarted().component!!.className)
        // The check sends the saved token as a Bearer header and the messaging token as the
        // fcm_token form field. The reply's theme and profile name are then stored in IEPpref.
        val request = backend.takeRequest()
        assertEquals("/api/check/oauth", request.path)
        assertEquals("Bearer token-1", request.getHeader("Authorization"))
        assertEquals("fcm_token=fcm-1", request.body.readUtf8())
        assertEquals("2", IEPpref.appliedTheme)
        assertEquals("Anna B", IEPpref.name)
    }

    @Test
    fun splashRoutesByNetworkTokenActiveEventAndPush() {
        // Keeps the live network info so it can be restored after the offline case.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        start(SplashActivity::class.java)
        assertEquals(NoNetworkActivity::class.java.name, nextStarted().component!!.className)
        shadowOf(connectivity).setActiveNetworkInfo(online)

        // Online but not signed in, the splash goes to login.
        start(SplashActivity::class.java)
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)

        signIn()
        answer("POST /api/check/oauth", checkAuthAnswers("5"))
        start(SplashActivity::class.java)
        val event = nextStarted()
        assertEquals(EventDetailActivity::class.java.name, event.component!!.className)
        assertEquals("5", event.getStringExtra("id"))

        // the splash goes on to check the token too: let that fail, so the push's route is the one
        answer("POST /api/check/oauth", MockResponse().setResponseCode(500))
        // The push extras map onto the event screen: event_id becomes id, session_id passes
        // through, and both push flags are set.
        start(SplashActivity::class.java, Intent().putExtra("not_id", "2").putExtra("event_id", "9").putExtra("session_id", "21"))
        val push = nextStarted()
        assertEquals("9", push.getStringExtra("id"))
        assertEquals("21", push.getStringExtra("session_id"))
        assertTrue(push.getBooleanExtra("isfrompush", false))
        assertTrue(push.getBooleanExtra("isForSponzorChange", false))
    }

    @Test
    fun splashAsksForMissingPermissionsThenGoesOn() {
        // Denying one permission makes the splash ask for permissions with request code 101.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = start(SplashActivity::class.java)
        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(101, asked.requestCode)
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))

        // Granting everything requested through the callback, with the same code, lets the splash
        // go on to login, since nobody is signed in here.
        splash.onRequestPermissionsResult(101, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun splashReportsARefusedTokenAndAServerError() {
        signIn()
        // A status of "0" shows "Invalid Credentials", while an HTTP 500 shows the server_error
        // string.
        answer("POST /api/check/oauth", """{"status":"0"}""")
        assertEquals("Invalid Credentials", snackbar(start(SplashActivity::class.java)))

        answer("POST /api/check/oauth", MockResponse().setResponseCode(500))
        assertEquals(app.getString(R.string.server_error), snackbar(start(SplashActivity::class.java)))
    }

    @Test
    fun noNetworkRetryOpensSplashOnlyOnceOnline() {
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val screen = start(NoNetworkActivity::class.java)
        // While offline, retry starts nothing and the screen stays open. Once online, it opens the
        // splash and finishes.
        screen.findViewById<Button>(R.id.retry_Bt).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(screen.isFinishing)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        screen.findViewById<Button>(R.id.retry_Bt).performClick()
        assertEquals(SplashActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun storedThemeStylesTheScreen() {
        val colours = listOf(R.color.themeColor, R.color.themeColorOne, R.color.themeColortwo, R.color.themeColorthree, R.color.themeColorfour)
        // Themes "0" to "4" pair in order with the five colours. The extra themeColor zipped on
        // the end makes "unknown" fall back to the default colour.
        for ((theme, colour) in listOf("0", "1", "2", "3", "4", "unknown").zip(colours + R.color.themeColor)) {
            IEPpref.appliedTheme = theme
            val screen = start(ProfileActivity::class.java)
            val primary = TypedValue()
            // With resolveRefs true, primary.data holds the colour value, so it can be compared
            // with the resource colour.
            screen.theme.resolveAttribute(R.attr.colorPrimary, primary, true)
            assertEquals("theme $theme", ContextCompat.getColor(app, colour), primary.data)
        }
    }
}
