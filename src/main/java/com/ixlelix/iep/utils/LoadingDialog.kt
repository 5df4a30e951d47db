/*
 * Wraps one loading Dialog built once for the given activity: untitled, with a transparent
 * background and the custom loading layout, closable with back but not by outside taps. show and
 * cancel check the activity first, so a null activity makes both do nothing.
 */
package com.ixlelix.iep.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.ixlelix.iep.R

/**
 * [LoadingDialog] It contains a loading progress dialog.
 */
class LoadingDialog(private val activity: Activity?) {

    var mLoadingDialog: Dialog? = null

    init {
        // Without an activity there is no dialog, and show and cancel do nothing.
        mLoadingDialog = activity?.let { Dialog(it) }
        mLoadingDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mLoadingDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mLoadingDialog?.setContentView(R.layout.custom_dialog_loading)
        mLoadingDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mLoadingDialog?.setCanceledOnTouchOutside(false)
        mLoadingDialog?.setCancelable(true)
    }

    fun show() {
        if (activity == null) return
        // Skips show when already visible, so repeated calls keep a single dialog on screen.
        if (!mLoadingDialog?.isShowing!!) mLoadingDialog?.show()
    }

    fun cancel() {
        try {
            if (activity == null || mLoadingDialog == null) {
                return
            }
            if (mLoadingDialog?.isShowing!!) {
                mLoadingDialog?.cancel()
                mLoadingDialog?.dismiss()
            }
        } catch (e: Exception) {

        }
    }

}
