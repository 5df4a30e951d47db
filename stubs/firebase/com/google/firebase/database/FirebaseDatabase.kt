// Stand-in for the Firebase Realtime Database client (not served here; Google's servers stand
// behind it): an in-memory tree of paths. A listener gets the current value at once and every
// later setValue at its path; setValue lets a run or a test play the server writing there.
package com.google.firebase.database

class FirebaseDatabase private constructor() {

    private val values = HashMap<String, Any?>()
    private val listeners = HashMap<String, MutableList<ValueEventListener>>()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, path)

    internal fun listen(path: String, listener: ValueEventListener) {
        synchronized(this) { listeners.getOrPut(path) { ArrayList() }.add(listener) }
        listener.onDataChange(DataSnapshot(synchronized(this) { values[path] }))
    }

    internal fun unlisten(path: String, listener: ValueEventListener) {
        synchronized(this) { listeners[path]?.remove(listener) }
    }

    internal fun write(path: String, value: Any?) {
        val current = synchronized(this) {
            values[path] = value
            listeners[path].orEmpty().toList()
        }
        current.forEach { it.onDataChange(DataSnapshot(value)) }
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: String) {

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.unlisten(path, listener)
    }

    fun setValue(value: Any?) {
        database.write(path, value)
    }
}

class DataSnapshot internal constructor(val value: Any?) {

    fun child(key: String): DataSnapshot = DataSnapshot((value as? Map<*, *>)?.get(key))
}

class DatabaseError(val message: String) {

    fun toException(): Exception = Exception(message)
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
