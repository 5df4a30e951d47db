// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here; Google's
// servers stand behind it). A push arrives as an Intent for com.google.firebase.MESSAGING_EVENT
// whose string extras are the message's data; it is handed on to onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String?) {
    }

    open fun onMessageReceived(message: RemoteMessage?) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { onMessageReceived(RemoteMessage(it)) }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
