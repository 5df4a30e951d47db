/*
 * View contract for the splash screen, adding the auth-success callback to CommonView.
 */
package com.ixlelix.iep.ui.activities.splash

import com.ixlelix.iep.ui.customviews.CommonView

interface SplashView : CommonView {
    fun checkAuthSuccess(id: String)
}
