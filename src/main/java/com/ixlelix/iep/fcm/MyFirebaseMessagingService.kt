/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification, but only
 * while the user is logged in. onNewToken stores the refreshed registration token in IEPpref.
 * onMessageReceived reads alert, not_id, event_id and session_id from the data payload and passes
 * them to sendNotification. sendNotification uses the not_id value to choose the screen to open,
 * wraps that screen in a one-shot PendingIntent and builds the notification, creating a channel
 * first on Android O and above. It then posts the notification with an id taken from the current
 * time.
 */
package com.ixlelix.iep.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.ui.activities.splash.SplashActivity
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import java.util.Calendar
import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class MyFirebaseMessagingService : FirebaseMessagingService(){

     private val TAG = "MyFirebaseMsgService"
    private val handler = Handler()

    override fun onNewToken(s: String?){
        super.onNewToken(s)
        // The token is read back from FirebaseInstanceId rather than taken from the parameter s,
        // and the !! throws if that call returns null.
        IEPpref.gcmToken = FirebaseInstanceId.getInstance().token!!
        Log.d("NEW_TOKEN", "token refreshed")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        Log.d("onmessage"," Onmessagecalled")
        Log.d(this.TAG,remoteMessage?.data.toString())
        try {
            // Comparing isLogin with true makes a null preference count as logged out. Any
            // exception thrown inside this block, including one from building the notification, is
            // caught and dropped.
            if (IEPpref.isLogin == true && remoteMessage != null && remoteMessage.data != null) {

                // If a key is missing, toString() on the null alert or not_id yields the text
                // "null". A payload without not_id therefore matches no branch in
                // sendNotification, while event_id and session_id are passed on as nullable
                // values.
                sendNotification(
                    remoteMessage?.data?.get("alert").toString(),
                    getString(R.string.app_name),
                    remoteMessage?.data?.get("not_id").toString(),
                    remoteMessage?.data?.get("event_id"),
                    remoteMessage?.data?.get("session_id")
                )

            }
        } catch (e: Exception) {
        }
    }


    /**
     * type is matched against IEPKey.HOME, SESSION_START and SPONSOR_CHANGE. Any other value
     * leaves the blank Intent() in place, and that intent is still flagged and wrapped in the
     * PendingIntent.
     */
    private fun sendNotification(
        messageBody: String,
        title: String,
        type: String,
        event_id: String?,
        session_id: String?
    ) {
        var intent = Intent()
        when (type) {
            IEPKey.HOME -> {
                // isBackground is set by BaseActivity.onPause and cleared in onResume. Only in
                // that case is SplashActivity targeted. In the foreground the intent has no target
                // and carries only the isfrompush extra.
                if(MyApplication.isBackground){
                    intent = Intent(this, SplashActivity::class.java)
                }
                intent.putExtra("isfrompush", true)
            }

            IEPKey.SESSION_START -> {
                intent = Intent(this, EventDetailActivity::class.java)
                intent.putExtra("isfrompush", true)
                intent.putExtra("id", event_id)
                intent.putExtra("session_id", session_id)
            }

            // This carries the same extras as SESSION_START plus isForSponzorChange, which is the
            // only difference EventDetailActivity can use to tell the two cases apart.
            IEPKey.SPONSOR_CHANGE -> {
                intent = Intent(this, EventDetailActivity::class.java)
                intent.putExtra("isfrompush", true)
                intent.putExtra("isForSponzorChange", true)
                intent.putExtra("id", event_id)
                intent.putExtra("session_id", session_id)
            }
        }
        // If an instance of the target activity already exists in the task, CLEAR_TOP removes the
        // activities above it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this PendingIntent be sent once only. A request code of its own per
        // message keeps each notification's extras instead of reusing the first one's.
        val pendingIntent = PendingIntent.getActivity(
            this, Calendar.getInstance().timeInMillis.toInt() /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationManager: NotificationManager

        val notificationBuilder: NotificationCompat.Builder

        // NotificationChannel exists only from API 26. On those versions the builder must name a
        // channel, so the channel is registered under the same id as the builder before notify.
        // Calling createNotificationChannel again with an existing id does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannel = NotificationChannel(
                "my_channel_01",
                "iep_channel", NotificationManager.IMPORTANCE_HIGH
            )
            notificationBuilder = NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(R.drawable.ieppush_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_noti_logo))
                .setColor(ContextCompat.getColor(this, R.color.themeColor))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)

        } else {

            // Before API 26 the builder's channel id argument is not used, so the channel setup is
            // skipped and only the manager is fetched.
            notificationBuilder = NotificationCompat.Builder(this, "")
                .setSmallIcon(R.drawable.ieppush_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_noti_logo))
                .setColor(ContextCompat.getColor(this, R.color.themeColor))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        }

        // The notification id is the current time in milliseconds cut down to an Int, so each
        // message normally gets a fresh id and appears as a separate notification rather than
        // replacing the previous one.
        val now = Calendar.getInstance()
        notificationManager.notify(now.timeInMillis.toInt(), notificationBuilder.build())
    }

}
