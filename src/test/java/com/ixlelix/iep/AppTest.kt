/*
 * Gives each test a fake backend and device, then helpers that drive screens and wait for their
 * answers. Before each test, a dispatcher looks up canned replies by method and path, and the app
 * is restarted against the server's URL. A test signs in by writing stored values, queues replies
 * with answer, and opens screens with start. It then polls with waitUntil, which also runs the
 * main looper, until views or broadcasts show the result. Every screen opened through start is
 * torn down afterwards, and the JSON builders produce the reply shapes the screens parse.
 */
package com.ixlelix.iep

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import com.ixlelix.iep.utils.IEPpref

/**
 * Plays the device and the backend for the tests: a local server answering "METHOD path" with the
 * JSON a test gives it, the app pointed at it through the iep.base_url setting, the device's
 * ANDROID_ID, the runtime permissions granted, and the main looper run until the app has answered.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val backend = MockWebServer()
    /**
     * Keyed like "GET /api/events/5". The dispatcher reads this map when each request arrives, so
     * a later answer for the same call changes only the requests that come after it.
     */
    private val answers = HashMap<String, MockResponse>()
    /**
     * Holds every controller that start created, so stopDevice can tear them down and
     * leaveAndReturn can find them.
     */
    private val started = ArrayList<ActivityController<out Activity>>()
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun startDevice() {
        backend.setDispatcher(object : Dispatcher() {
            // Any call with no queued answer gets a 404, including image loads such as /logo.png
            // from the JSON builders below.
            override fun dispatch(request: RecordedRequest): MockResponse =
                answers[request.method + " " + request.path] ?: MockResponse().setResponseCode(404)
        })
        backend.start()
        // The property must be set before onCreate on the next line runs, or the rebuilt client
        // would not point at the local server.
        System.setProperty("iep.base_url", backend.url("/").toString())
        // the Application from the manifest builds its client again, now with the setting
        app.onCreate()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // Grants the permissions up front, so no screen stops at a permission request during a
        // test.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED
        )
    }

    /** Closes the screens a test opened, as the device does, so their receivers go with them. */
    @After
    fun stopDevice() {
        // Skips screens that are already destroyed, so each remaining controller is driven once
        // through pause, stop and destroy.
        started.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        backend.shutdown()
    }

    fun answer(call: String, json: String) {
        // Replaces any earlier answer for the same call; a body with no status set is served with
        // code 200.
        answers[call] = MockResponse().setBody(json)
    }

    fun answer(call: String, response: MockResponse) {
        answers[call] = response
    }

    /**
     * Writes the stored values that a completed login would leave, so screens open signed in
     * without any request. The theme string picks the screen colours, for example "4" gives
     * themeColorfour.
     */
    fun signIn(theme: String = "0") {
        IEPpref.customerToken = "token-1"
        IEPpref.isLogin = true
        IEPpref.appliedTheme = theme
        IEPpref.id = "7"
        IEPpref.name = "Anna Berg"
        IEPpref.email = "anna@example.com"
        IEPpref.mobile = "555-0107"
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T {
        // setClass overwrites the intent's target, so callers only add extras; setup then takes
        // the screen through create, start and resume.
        val controller = Robolectric.buildActivity(type, intent.setClass(app, type))
        started.add(controller)
        return controller.setup().get()
    }

    /** Takes a started screen out of the front and back, as a dialog over it does. */
    fun leaveAndReturn(activity: Activity) {
        // Throws unless exactly one started controller holds this activity. The pause and resume
        // make the screen run its resume code again, which the tests use to trigger a reload.
        started.single { it.get() === activity }.pause().resume()
    }

    /** Runs the main looper, and its clock, until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        // Ten seconds of wall-clock time bound the wait; each round advances the looper's clock by
        // 50 ms.
        val deadline = System.currentTimeMillis() + 10_000
        // A condition that already holds returns at once, without running the looper.
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The short real sleep gives the HTTP client's background threads time to deliver
            // replies to the main looper.
            Thread.sleep(10)
        }
    }

    /** The live-feed broadcasts the app sends from now on. */
    fun feedBroadcasts(): List<Intent> {
        val received = ArrayList<Intent>()
        // The list returned below keeps filling after the return, so callers wait on its size with
        // waitUntil.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter("IEP.DATA.REMOTE.CHANGE"))
        return received
    }

    fun nextStarted(): Intent {
        var next: Intent? = null
        waitUntil {
            // Each read takes one intent off the recorded queue, so intents without a component
            // are consumed and skipped.
            next = shadowOf(app).nextStartedActivity
            next?.component != null
        }
        return next!!
    }

    fun snackbar(activity: Activity): String {
        // Waits for the snackbar view to appear, because a screen shows it only after its reply
        // comes back.
        waitUntil { activity.findViewById<View>(R.id.snackbar_text) != null }
        return activity.findViewById<TextView>(R.id.snackbar_text).text.toString()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** The rows a list shows, once it holds count of them. */
    fun rows(list: RecyclerView, count: Int): List<View> {
        waitUntil { list.adapter?.itemCount == count }
        // The explicit measure and a 1000 by 4000 layout make the RecyclerView bind rows.
        // findViewHolderForAdapterPosition returns null for a row outside that area, and the !!
        // then throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Builds one event as the events list returns it, with every field as a string; active "1"
     * marks the event that the list tints.
     */
    fun event(id: String, name: String, active: String = "0") =
        """{"id":"$id","name":"$name","state":"Texas","city":"Austin","theme":"0","active":"$active","place":"Hall A","date":"2027-01-10"}"""

    fun upcomingPast(upcoming: List<String>, past: List<String>) =
        """{"status":1,"data":{"upcoming":[${upcoming.joinToString(",")}],"past":[${past.joinToString(",")}]}}"""

    /**
     * Unlike event, this shape sends active as a number.
     */
    fun session(id: String, name: String, active: Int) =
        """{"id":"$id","name":"$name","date":"2027-01-10","from":"09:00","to":"10:00","active":$active}"""

    fun sponsor(id: Int, name: String) =
        """{"id":$id,"name":"$name","table":"T$id","image":"${backend.url("/logo.png")}"}"""

    /**
     * Builds the event detail reply. The tests use status 1 for a valid event, 0 for "Invalid
     * Event" and 2 for "Unauthenticated". Sessions and sponsors default to empty arrays.
     */
    fun eventDetails(status: Int, sessions: List<String> = emptyList(), sponsors: List<String> = emptyList()) =
        """{"status":$status,"message":"","data":{"details":{"id":"5","name":"Winter Review","place":"Hall A",""" +
            """"state":"Colorado","city":"Denver","theme":0,"logo":"${backend.url("/logo.png")}","active":1,""" +
            """"date":"2027-01-10","group":"Group Green"},"sessions":[${sessions.joinToString(",")}],""" +
            """"sponsors":[${sponsors.joinToString(",")}]}}"""

    fun visitor(id: Int, name: String) =
        """{"id":$id,"name":"$name","table":"T$id","contact":"C","contact_number":"1","logo":"${backend.url("/logo.png")}"}"""

    /**
     * The message is always "Invalid Session", whatever the status.
     */
    fun sessionSponsors(status: Int, upcoming: List<String>, present: List<String>, past: List<String>) =
        """{"status":$status,"message":"Invalid Session","data":{"upcoming":[${upcoming.joinToString(",")}],""" +
            """"present":[${present.joinToString(",")}],"past":[${past.joinToString(",")}]}}"""
}
