package unnamed

import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.SharedPreferenceHelper

/**
 * Each value lives in shared preferences under a fixed key, read and written through
 * MyApplication.instance, so that instance must be set before any call here.
 */
object IEPpref {

    /**
     * Returns an empty string until a token has been stored.
     */
    fun getGcmToken(): String {
        return SharedPreferenceHelper.getString(MyApplication.instance, "gcm_token", "")
    }


    fun setGcmToken(token: String) {
        SharedPreferenceHelper.putString(
            MyApplication.instance,
            "gcm_token",
            token
        )
    }


    fun getCustomerToken(): String {
        return SharedPreferenceHelper.getString(MyApplication.instance, "customer_token", "")
    }


    fun setCustomerToken(customertoken: String) {
        SharedPreferenceHelper.putString(
            MyApplication.instance,
            "customer_token",
            customertoken
        )
    }


    /**
     * "theme" and "applied_theme" are separate keys, so setting one leaves the other unchanged.
     */
    fun getTheme(): String {
        return SharedPreferenceHelper.getString(MyApplication.instance, "theme", "")
    }


    fun setTheme(theme: String) {
        SharedPreferenceHelper.putString(
            MyApplication.instance,
            "theme",
            theme
        )
    }

    fun getActiveEvent(): String {
        return SharedPreferenceHelper.getString(
            MyApplication.instance,
            "event",
            ""
        )
    }


    fun setActiveEvent(event: String) {
        SharedPreferenceHelper.putString(
            MyApplication.instance,
            "event", event
        )
    }

    fun getName(): String {
        return SharedPreferenceHelper.getString(MyApplication.instance, "name", "")
    }


    fun setName(name: String) {
        SharedPreferenceHelper.putString(
            MyApplication.instance,
            "name",
            name
        )
    }


    fun getId(): String {
        return SharedPreferenceHelper.getString(MyApplication.instance, "id", "")
    }


    fun setId(id: String) {
        SharedPreferenceHelper.putString(MyApplication.instance, "id", id)
    }


    fun getEmail(): String {
        return SharedPreferenceHelper.getString(MyApplication.instance, "email", "")
    }


    fun setEmail(email: String) {
        SharedPreferenceHelper.putString(MyApplication.instance, "email", email)
    }


    fun getMobile(): String {
        return SharedPreferenceHelper.getString(MyApplication.instance, "mobile", "")
    }


    fun setMobile(mobile: String) {
        SharedPreferenceHelper.putString(
            MyApplication.instance,
            "mobile",
            mobile
        )
    }


    /**
     * This passes the helper's nullable result through unchanged, so callers must handle null as
     * well as false.
     */
    fun isLogin(): Boolean? {
        return SharedPreferenceHelper.getBoolean(MyApplication.instance, "is_login", false)
    }


    fun hasSessionChange(): Boolean {
        val hasChange = SharedPreferenceHelper.getBoolean(MyApplication.instance, "session_change", false)
        // A null from the helper counts as no session change, so callers always get a plain
        // Boolean.
        return hasChange ?: false
    }

    fun setSessionChange(change: Boolean) {
        SharedPreferenceHelper.putBoolean(MyApplication.instance, "session_change", change)
    }

    fun setLogin(status: Boolean) {
        SharedPreferenceHelper.putBoolean(MyApplication.instance, "is_login", status)
    }

    fun getAppliedTheme(): String {
        // Unlike the other strings, this defaults to "0" rather than empty when nothing is stored.
        return SharedPreferenceHelper.getString(MyApplication.instance, "applied_theme", "0")
    }


    fun setAppliedTheme(applied_theme: String) {
        SharedPreferenceHelper.putString(
            MyApplication.instance,
            "applied_theme",
            applied_theme
        )
    }
}
