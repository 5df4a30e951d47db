/*
 * Reads and writes single values in the app's default SharedPreferences, one call per value. Every
 * method fetches the preferences from the Context passed in rather than holding one; writes use
 * apply, so the in-memory copy updates at once and the file is saved in the background.
 * clearPreferences removes every key in that same file.
 */
package com.ixlelix.iep.utils

import android.content.Context
import android.preference.PreferenceManager

/**
 * [SharedPreferenceHelper] It contains Implementation of SharedPreference
 */

object SharedPreferenceHelper {

    private val mContext: Context? = null

    fun putInt(mContext: Context?, key: String, value: Int) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(mContext).edit()
        editor.putInt(key, value)
        editor.apply()
    }


    /**
     * value is unboxed with !!, so a null Boolean throws NullPointerException before anything is
     * written.
     */
    fun putBoolean(mContext: Context?, key: String, value: Boolean?) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(mContext).edit()
        editor.putBoolean(key, value!!)
        editor.apply()
    }

    fun putString(mContext: Context?, key: String, value: String) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(mContext).edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun putFloat(mContext: Context?, key: String, value: Float) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(mContext).edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    fun putLong(mContext: Context?, key: String, value: Long) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(mContext).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * Each getter returns _default when the key is absent; a key stored under a different type
     * makes the platform throw ClassCastException.
     */
    fun getLong(mContext: Context?, key: String, _default: Long): Long {
        val sp = PreferenceManager
            .getDefaultSharedPreferences(mContext)
        return sp.getLong(key, _default)
    }

    fun getFloat(mContext: Context?, key: String, _default: Float): Float {
        val sp = PreferenceManager
            .getDefaultSharedPreferences(mContext)
        return sp.getFloat(key, _default)
    }


    fun getString(mContext: Context?, key: String, _default: String): String {
        val sp = PreferenceManager
            .getDefaultSharedPreferences(mContext)
        return sp.getString(key, _default)!!
    }

    fun getInt(mContext: Context?, key: String, _default: Int): Int {
        val sp = PreferenceManager
            .getDefaultSharedPreferences(mContext)
        return sp.getInt(key, _default)
    }

    fun getBoolean(mContext: Context?, key: String, _default: Boolean?): Boolean? {
        val sp = PreferenceManager
            .getDefaultSharedPreferences(mContext)
        // A null _default throws at the !! even when the key exists, so despite the nullable
        // return type this never returns null.
        return sp.getBoolean(key, _default!!)
    }


    fun clearPreferences(mContext: Context?) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(mContext).edit()
        // clear plus apply empties the whole default file, including keys written outside this
        // helper.
        editor.clear().apply()

    }

}
