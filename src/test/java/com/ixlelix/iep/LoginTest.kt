/*
 * Drives the login, forgot password and change password screens against queued replies. Each test
 * types into the fields directly and clicks the screen's button. It then checks what the screen
 * reported (a field error, a snackbar, a toast or a started screen) and the JSON body and headers
 * the backend received. Checks on validation also assert that no request went out. A successful
 * login is checked further: the stored values must be written, the password must not appear in the
 * log, and the live feed must be subscribed under the returned profile id.
 */
package com.ixlelix.iep

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.ixlelix.iep.ui.activities.changepassword.ChangePasswordActivity
import com.ixlelix.iep.ui.activities.forgotpassword.ForgotPasswordActivity
import com.ixlelix.iep.ui.activities.login.LoginActivity
import com.ixlelix.iep.ui.activities.welcomescreen.WelcomeScreenActivity
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import com.ixlelix.iep.utils.IEPpref

/** Jobs 3, 4 and 15: login, forgot password and change password. */
class LoginTest : AppTest() {

    private fun type(screen: android.app.Activity, id: Int, value: String) {
        screen.findViewById<TextView>(id).text = value
    }

    /**
     * Starts a fresh login screen on each call, so errors from an earlier attempt do not carry
     * over.
     */
    private fun login(email: String, password: String): LoginActivity {
        val screen = start(LoginActivity::class.java)
        type(screen, R.id.email_Et, email)
        type(screen, R.id.password_Et, password)
        screen.findViewById<Button>(R.id.loginBtn).performClick()
        return screen
    }

    @Test
    fun loginStoresTheAccountSubscribesTheFeedAndOpensWelcome() {
        answer("POST /api/login", """{"status":"1","token":"token-9","theme":"3","active_event":"0",""" +
            """"profile":{"name":"Anna Berg","id":"7","email":"anna@example.com","mobile":"555"}}""")
        answer("POST /api/check/oauth", """{"status":"1","active_event":"0"}""")

        login("anna@example.com", "anna-pass")

        assertEquals(WelcomeScreenActivity::class.java.name, nextStarted().component!!.className)
        // takeRequest returns requests in arrival order: first the login body, then the oauth
        // check that should carry the new token as a Bearer header.
        val sent = JSONObject(backend.takeRequest().body.readUtf8())
        assertEquals("anna@example.com", sent.getString("email"))
        assertEquals("anna-pass", sent.getString("password"))
        assertEquals("android", sent.getString("device_type"))
        assertEquals("Bearer token-9", backend.takeRequest().getHeader("Authorization"))
        assertEquals("token-9", IEPpref.customerToken)
        assertEquals("3", IEPpref.appliedTheme)
        assertEquals("Anna Berg", IEPpref.name)
        assertEquals(true, IEPpref.isLogin)
        // The password must not appear in any log line.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("anna-pass") })

        val received = feedBroadcasts()
        // A write under notification/7, the profile id from the login reply, should reach the
        // app's feed listener and become a broadcast carrying the session id.
        FirebaseDatabase.getInstance().getReference("notification/7").setValue(mapOf("event_id" to "5", "session_id" to "21"))
        waitUntil { received.isNotEmpty() }
        assertEquals("21", received[0].getStringExtra("sessionid"))
    }

    @Test
    fun loginFlagsEmptyOrMalformedEmailAndEmptyPassword() {
        assertEquals("Please enter a valid email", login("", "pass").findViewById<EditText>(R.id.email_Et).error)
        assertEquals("Please enter a valid email", login("anna@", "pass").findViewById<EditText>(R.id.email_Et).error)
        // A single space counts as an empty password.
        assertEquals("Please enter the password", login("anna@example.com", " ").findViewById<EditText>(R.id.password_Et).error)
        // No request is sent while any field fails validation.
        assertEquals(0, backend.requestCount)
    }

    @Test
    fun loginReportsRefusalServerErrorAndNoConnection() {
        // Status "0" becomes "Invalid Credentials", HTTP 500 becomes the server_error string, and
        // a stopped server becomes "Network is unreachable".
        answer("POST /api/login", """{"status":"0"}""")
        assertEquals("Invalid Credentials", snackbar(login("anna@example.com", "wrong")))

        answer("POST /api/login", MockResponse().setResponseCode(500))
        assertEquals(app.getString(R.string.server_error), snackbar(login("anna@example.com", "anna-pass")))

        backend.shutdown()
        assertEquals("Network is unreachable", snackbar(login("anna@example.com", "anna-pass")))
    }

    @Test
    fun forgotPasswordSendsTheLinkOrReportsAnUnknownEmail() {
        val screen = start(ForgotPasswordActivity::class.java)
        screen.findViewById<Button>(R.id.forgotBtn).performClick()
        assertEquals("Please enter a valid email", screen.findViewById<EditText>(R.id.forgot_email_Et).error)
        assertEquals(0, backend.requestCount)

        // An unknown email gets status "0", which is reported as "Invalid Credentials"; the
        // request body carries the typed email.
        answer("POST /api/forgot/password", """{"status":"0"}""")
        type(screen, R.id.forgot_email_Et, "nobody@example.com")
        screen.findViewById<Button>(R.id.forgotBtn).performClick()
        assertEquals("Invalid Credentials", snackbar(screen))
        assertEquals("nobody@example.com", JSONObject(backend.takeRequest().body.readUtf8()).getString("email"))

        val next = start(ForgotPasswordActivity::class.java)
        // Status "1" shows the confirmation and finishes the screen.
        answer("POST /api/forgot/password", """{"status":"1"}""")
        type(next, R.id.forgot_email_Et, "anna@example.com")
        next.findViewById<Button>(R.id.forgotBtn).performClick()
        assertEquals("Reset link sent to your email", snackbar(next))
        assertTrue(next.isFinishing)
    }

    @Test
    fun changePasswordChecksTheFieldsThenChangesIt() {
        val screen = start(ChangePasswordActivity::class.java)
        val send = screen.findViewById<Button>(R.id.manualRegContinueBtn)
        send.performClick()
        // The current password is checked first; then a new password that differs from the
        // confirmation stops the send with a snackbar.
        assertEquals("Please enter current password", screen.findViewById<EditText>(R.id.current_pass_Et).error)
        type(screen, R.id.current_pass_Et, "old")
        type(screen, R.id.new_pass_Et, "new-1")
        type(screen, R.id.confirm_pass_Et, "new-2")
        send.performClick()
        assertEquals("mismatch in password", snackbar(screen))
        assertEquals(0, backend.requestCount)

        answer("POST /api/change/password", """{"status":"0"}""")
        type(screen, R.id.confirm_pass_Et, "new-1")
        send.performClick()
        // The request goes out on a background thread, so the test waits for the backend to count
        // it before taking it.
        waitUntil { backend.requestCount == 1 }
        val sent = JSONObject(backend.takeRequest().body.readUtf8())
        assertEquals("old", sent.getString("old_pass"))
        assertEquals("new-1", sent.getString("confirm_pass"))
        // The ?. covers the moments before the snackbar view exists.
        waitUntil { screen.findViewById<TextView>(R.id.snackbar_text)?.text == "Operation Failed" }

        answer("POST /api/change/password", """{"status":"1"}""")
        send.performClick()
        // On status "1" the screen finishes and confirms with a toast instead of a snackbar.
        waitUntil { screen.isFinishing }
        assertEquals("Password successfully changed", ShadowToast.getTextOfLatestToast())
    }
}
