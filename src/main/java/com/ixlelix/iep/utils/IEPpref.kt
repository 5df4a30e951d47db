/*
 * Exposes app settings and session values as properties on a singleton. Each property's getter and
 * setter reads or writes one fixed string key through SharedPreferenceHelper, using
 * MyApplication.instance as the context. The object holds no fields of its own, so every access
 * goes to the helper. Unset string values read as an empty string, except appliedTheme.
 */
package com.ixlelix.iep.utils

import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication

object IEPpref {

    var gcmToken: String
        get() {
            // Returns "" when no token has been stored, so callers see an empty string rather than
            // null for a missing token.
            return SharedPreferenceHelper.getString(MyApplication.instance, "gcm_token", "")
        }
        set(token) {
            SharedPreferenceHelper.putString(
                MyApplication.instance,
                "gcm_token",
                token
            )
        }


    var customerToken: String
        get() {
            return SharedPreferenceHelper.getString(MyApplication.instance, "customer_token", "")
        }
        set(customertoken) {
            SharedPreferenceHelper.putString(
                MyApplication.instance,
                "customer_token",
                customertoken
            )
        }


    var theme: String
        get() {
            return SharedPreferenceHelper.getString(MyApplication.instance, "theme", "")
        }
        set(theme) {
            SharedPreferenceHelper.putString(
                MyApplication.instance,
                "theme",
                theme
            )
        }

    /**
     * The value is stored under the key "event", so searching for "active_event" will not find it
     * in stored data.
     */
    var activeEvent: String
        get() {
            return SharedPreferenceHelper.getString(
                MyApplication.instance,
                "event",
                ""
            )
        }
        set(event) {
            SharedPreferenceHelper.putString(
                MyApplication.instance,
                "event", event
            )
        }

    var name: String
        get() {
            return SharedPreferenceHelper.getString(MyApplication.instance, "name", "")
        }
        set(name) {
            SharedPreferenceHelper.putString(
                MyApplication.instance,
                "name",
                name
            )
        }


    /**
     * The id is kept as a String, and an unset id reads as "".
     */
    var id: String
        get() {
            return SharedPreferenceHelper.getString(MyApplication.instance, "id", "")
        }
        set(id) {
            SharedPreferenceHelper.putString(MyApplication.instance, "id", id)
        }


    var email: String
        get() {
            return SharedPreferenceHelper.getString(MyApplication.instance, "email", "")
        }
        set(email) {
            SharedPreferenceHelper.putString(MyApplication.instance, "email", email)
        }


    var mobile: String
        get() {
            return SharedPreferenceHelper.getString(MyApplication.instance, "mobile", "")
        }
        set(mobile) {
            SharedPreferenceHelper.putString(
                MyApplication.instance,
                "mobile",
                mobile
            )
        }


    /**
     * The type is nullable, but the getter passes false as the default, so an unset flag reads as
     * false.
     */
    var isLogin: Boolean?
        get() {
            return SharedPreferenceHelper.getBoolean(MyApplication.instance, "is_login", false)
        }
        set(status) {
            SharedPreferenceHelper.putBoolean(MyApplication.instance, "is_login", status)
        }


    var isSessionChange: Boolean
        get() {
            // The elvis operator turns a null result from getBoolean into false, so this
            // property's getter never returns null.
            return SharedPreferenceHelper.getBoolean(MyApplication.instance, "session_change", false) ?: false
        }
        set(change) {
            SharedPreferenceHelper.putBoolean(MyApplication.instance, "session_change", change)
        }

    var appliedTheme: String
        get() {
            // Unlike theme, which uses a separate "theme" key and defaults to "", an unset applied
            // theme falls back to IEPKey.THEME_MARIANE. Writing one of these two properties does
            // not change the other.
            return SharedPreferenceHelper.getString(MyApplication.instance, "applied_theme", IEPKey.THEME_MARIANE)
        }
        set(applied_theme) {
            SharedPreferenceHelper.putString(
                MyApplication.instance,
                "applied_theme",
                applied_theme
            )
        }
}
