/*
 * Declares progress show/hide and error-report callbacks for a screen to implement.
 */
package com.ixlelix.iep.ui.customviews

interface CommonView{
    fun showProgress()
    fun hideProgress()
    fun  onError(error:String?)
}
