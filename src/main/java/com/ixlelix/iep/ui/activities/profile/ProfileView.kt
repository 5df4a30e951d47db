/*
 * Adds a logout success callback to the shared CommonView contract.
 */
package com.ixlelix.iep.ui.activities.profile

import com.ixlelix.iep.ui.customviews.CommonView

interface ProfileView : CommonView {
    fun onlogoutSuccess()
}
