// Stand-in for Firebase Cloud Messaging's RemoteMessage: the data map of one push, made from the
// Bundle of string extras that delivers it.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(bundle: Bundle) {

    val data: Map<String, String> = bundle.keySet()
        .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
        .toMap()
}
