/*
 * Checks a string against Android's email address pattern.
 */
package com.ixlelix.iep.utils

import android.util.Patterns

object IEPUtils {

   fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
