/*
 * Adds a password-change success callback to the CommonView progress and error methods.
 */
package com.ixlelix.iep.ui.activities.changepassword

import com.ixlelix.iep.ui.customviews.CommonView

interface ChangePasswordView:CommonView {
    fun changepasswordsuccess()
}
