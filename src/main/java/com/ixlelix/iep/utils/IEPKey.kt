/*
 * String constants serve as keys and values, grouped by purpose: storage keys such as email, token
 * and login state, theme codes "0" to "4", and screen or session codes. Several values repeat
 * across groups, such as "0" for both HOME and THEME_MARIANE, so a value alone does not tell which
 * group it came from.
 */
package com.ixlelix.iep.utils

class IEPKey {

    companion object {
        const val EMAIL = "email"
        const val CUSTOMER_TOKEN = "customer_token"
        const val GCM_TOKEN = "gcm_token"
        const val GCM_STATUS = "gcm_status"
        const val PUSH_MESSAGE = "push_message"
        const val MOBILE = "mobile"
        const val IS_LOGIN = "is_login"
        const val NAME = "name"
        const val ID = "id"
        const val THEME = "theme"
        const val APPLIED_THEME = "applied_theme"

        const val THEME_MARIANE = "0"
        const val THEME_METALLIC_BLUE = "1"
        const val THEME_GREY = "2"
        const val THEME_PURPLE = "3"
        const val THEME_DUSK = "4"

        const val HOME = "0"
        const val SPONSOR_CHANGE = "2"
        const val SESSION_START = "1"
        const val SESSION_CHANGE = "session_change"

        const val EVENT = "event"

    }
}
