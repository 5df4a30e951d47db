/*
 * Adds a reset-link success callback to the CommonView progress and error methods.
 */
package com.ixlelix.iep.ui.activities.forgotpassword

import com.ixlelix.iep.ui.customviews.CommonView

interface ForgotPasswordView: CommonView {

    fun resetpasswordSuccess()
}
