/*
 * Feeds push messages to the messaging service and writes to the live feed, then checks the
 * notifications posted and the broadcasts sent. push builds a MESSAGING_EVENT intent with the
 * alert, not_id, event_id and session_id extras and runs it through a freshly created service.
 * Each notification's tap intent is read back to check the screen it opens and its extras. Feed
 * tests write under notification/<stored id> and wait for the broadcasts that the app's listener
 * sends.
 */
package com.ixlelix.iep

import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.ixlelix.iep.fcm.MyFirebaseMessagingService
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.ui.activities.splash.SplashActivity
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.ixlelix.iep.utils.IEPpref

/** Jobs 17 and 18: push messages and the live feed. */
class PushTest : AppTest() {

    /**
     * A getter, so each read lists the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun push(notId: String, eventId: String = "5") {
        val message = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("alert", "Session starts")
            .putExtra("not_id", notId).putExtra("event_id", eventId).putExtra("session_id", "21")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
    }

    @Test
    fun newTokenStoresTheInstanceToken() {
        // The token passed in is not what gets stored; the stored value must equal the instance
        // token.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("ignored")
        assertEquals(FirebaseInstanceId.getInstance().token, IEPpref.gcmToken)
    }

    @Test
    fun pushPostsANotificationThatOpensTheEventsSession() {
        signIn()
        push("1")
        assertEquals(1, notifications.size)
        val opens = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(EventDetailActivity::class.java.name, opens.component!!.className)
        assertEquals("5", opens.getStringExtra("id"))
        // The tap should open event detail with the event id in "id" and the session in
        // "session_id".
        assertEquals("21", opens.getStringExtra("session_id"))
        assertEquals("Session starts", shadowOf(notifications[0]).contentText)

        Thread.sleep(5)
        // Repeats not_id "1" with another event. Both notifications must remain, one opening event
        // 5 and one opening event 6.
        push("1", "6")
        val opened = notifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("id") }
        assertEquals(setOf("5", "6"), opened.toSet())
    }

    @Test
    fun pushOpensSplashFromTheBackgroundAndIsDroppedWhenLoggedOut() {
        signIn()
        // With the app flagged as in the background, the tap opens splash instead of event detail.
        MyApplication.isBackground = true
        push("0")
        assertEquals(SplashActivity::class.java.name, shadowOf(notifications[0].contentIntent).savedIntent.component!!.className)

        // Once signed out, the push is dropped and the count stays at the one notification from
        // before.
        IEPpref.isLogin = false
        push("1")
        assertEquals(1, notifications.size)
    }

    @Test
    fun liveFeedChangeUnderTheStoredUserIsBroadcast() {
        IEPpref.id = "8"
        // Runs onCreate again so the feed listener subscribes under the new stored id "8".
        app.onCreate()
        val received = feedBroadcasts()
        FirebaseDatabase.getInstance().getReference("notification/8").setValue(mapOf("event_id" to "5", "session_id" to "22"))
        waitUntil { received.isNotEmpty() }
        assertEquals("5", received[0].getStringExtra("eventid"))
        assertEquals("22", received[0].getStringExtra("sessionid"))

        // A write without session_id should broadcast a sessionid of "0".
        FirebaseDatabase.getInstance().getReference("notification/8").setValue(mapOf("event_id" to "6"))
        waitUntil { received.size == 2 }
        assertEquals("0", received[1].getStringExtra("sessionid"))
    }
}
