/*
 * Callbacks through which LoginPresenter reports login and auth-check results to a screen.
 */
package com.ixlelix.iep.ui.activities.login

import com.ixlelix.iep.ui.customviews.CommonView

interface LoginView : CommonView {

    fun checkAuthSuccess(id: String)
    fun onLoginSuccess(userId: String)

}
