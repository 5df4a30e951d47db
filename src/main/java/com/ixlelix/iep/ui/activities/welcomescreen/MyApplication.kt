/*
 * Keeps process-wide state in a companion object and, when the application starts, builds the API
 * client and subscribes to a realtime database node for the stored user id. The liveDBCAll
 * function handles that subscription. It detaches any earlier listener and attaches a new one to
 * notification/<userId>. It then turns each data change into an in-process broadcast carrying
 * event and session ids. The dbRef and valueEventListener fields hold the pair set by the latest
 * call, so the next call can detach it. getNetworkService shares the networkService field that
 * onCreate fills.
 */
package com.ixlelix.iep.ui.activities.welcomescreen

import android.app.Application
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.ixlelix.iep.api.IEPApiService
import com.ixlelix.iep.api.IEPNetworkService
import com.ixlelix.iep.utils.IEPpref

class MyApplication : Application() {


    companion object {
        var isBackground = false
        var instance: MyApplication? = MyApplication()
        var dbRef: DatabaseReference? = null
        var valueEventListener: ValueEventListener? = null
        var networkService: IEPApiService? = null

        /**
         * Detaching first means repeated calls, such as with a different user id, move the
         * subscription instead of stacking listeners that would each send broadcasts.
         */
        fun liveDBCAll(context: Context, userId: String) {
            if (dbRef != null) {
                valueEventListener?.let { dbRef!!.removeEventListener(it) }
                dbRef = null
                valueEventListener = null
            }
            dbRef =
                FirebaseDatabase.getInstance().getReference("notification/$userId")
            valueEventListener = object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing child has a null value, so each id falls back to the string "0".
                    // Both ids go out as strings under the extras eventid and sessionid.
                    val event_id = dataSnapshot.child("event_id").value?.toString() ?: "0"
                    val session_id = dataSnapshot.child("session_id").value?.toString() ?: "0"

                    // LocalBroadcastManager delivers only to receivers registered with it in this
                    // process for this action.
                    val intent = Intent("IEP.DATA.REMOTE.CHANGE")
                    intent.putExtra("eventid", event_id)
                    intent.putExtra("sessionid", session_id)
                    val lbm = LocalBroadcastManager.getInstance(context)
                    lbm.sendBroadcast(intent)
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.d("values fail", "Failed to read value.", error.toException())
                }
            }
            // Firebase delivers the node's current value once on attach and again on every change,
            // so a broadcast also goes out shortly after start-up.
            dbRef?.addValueEventListener(valueEventListener!!)
        }

    }


    override fun onCreate() {
        super.onCreate()
        instance = this
        networkService = IEPNetworkService().networkApi

        liveDBCAll(instance!!, IEPpref.id)
    }


    /**
     * Creates the API client only if it is still null, then returns the one stored in the
     * companion, so callers share it.
     */
    fun getNetworkService(): IEPApiService? {
        if (networkService == null) {
            networkService = IEPNetworkService().networkApi
        }

        return networkService
    }
}
