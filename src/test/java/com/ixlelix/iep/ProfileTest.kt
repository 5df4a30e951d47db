/*
 * Checks the profile screen: the stored account values it shows, and logout through the two-button
 * dialog. logOut clicks the latest dialog's positive button for "YES" and its negative button for
 * any other answer. A confirmed logout should send the Bearer token, clear the stored values and
 * notifications, and open login as a fresh task. A server error should keep the session. The last
 * test reads the stored defaults when nobody has signed in.
 */
package com.ixlelix.iep

import android.app.NotificationManager
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.view.View
import android.widget.Button
import com.ixlelix.iep.ui.activities.changepassword.ChangePasswordActivity
import com.ixlelix.iep.ui.activities.login.LoginActivity
import com.ixlelix.iep.ui.activities.profile.ProfileActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.ixlelix.iep.utils.IEPpref

/** Job 14: the profile and logout, with the stored values it reads and clears. */
class ProfileTest : AppTest() {

    private fun logOut(screen: ProfileActivity, answer: String) {
        screen.findViewById<View>(R.id.logout_IV).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(if (answer == "YES") R.id.alert_positive_Bt else R.id.alert_negative_Bt).performClick()
    }

    @Test
    fun profileShowsTheAccountAndLogoutClearsItAndOpensLogin() {
        signIn("3")
        val notifications = app.getSystemService(NotificationManager::class.java)
        // Posts a notification before logout, so the test can check that logout removes it.
        notifications.notify(1, NotificationCompat.Builder(app, "").setSmallIcon(R.drawable.ieppush_icon).build())
        answer("POST /api/logout", """{"status":"1"}""")
        val screen = start(ProfileActivity::class.java)
        assertEquals("Anna Berg", text(screen, R.id.table_Tv))
        assertEquals("anna@example.com", text(screen, R.id.mail_Tv))
        assertEquals("555-0107", text(screen, R.id.number_Tv))

        logOut(screen, "NO")
        // Declining only closes the dialog and sends nothing.
        assertEquals(0, backend.requestCount)
        logOut(screen, "YES")

        val login = nextStarted()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Exactly these two flags, so login replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertEquals("Bearer token-1", backend.takeRequest().getHeader("Authorization"))
        assertEquals("", IEPpref.customerToken)
        assertEquals(false, IEPpref.isLogin)
        // After logout the theme is stored as "", whereas an untouched store reads "0" in the last
        // test.
        assertEquals("", IEPpref.appliedTheme)
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        screen.findViewById<View>(R.id.change_pass_Bt).performClick()
        assertEquals(ChangePasswordActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun logoutServerErrorKeepsTheSession() {
        signIn()
        answer("POST /api/logout", MockResponse().setResponseCode(500))
        val screen = start(ProfileActivity::class.java)
        logOut(screen, "YES")
        assertEquals(app.getString(R.string.server_error), snackbar(screen))
        assertEquals("token-1", IEPpref.customerToken)
    }

    @Test
    fun storedValuesStartSignedOutInTheFirstTheme() {
        assertEquals("0", IEPpref.appliedTheme)
        assertEquals("", IEPpref.customerToken)
        assertEquals(false, IEPpref.isLogin)
        assertFalse(IEPpref.isSessionChange)
    }
}
