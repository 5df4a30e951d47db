/*
 * Wraps one title-less Dialog, built once per instance from the dialog_alert layout, so the same
 * window can be shown again. Each show call rewrites the title, message and both button labels,
 * then rebinds both click handlers before showing. The negative button closes the dialog by
 * itself, while the positive button only runs the caller's listener.
 */
package com.ixlelix.iep.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.ixlelix.iep.R

/**
 * [IEPAlertDialog] A two-button question: the positive button runs the caller's listener, the
 * negative one only closes the dialog.
 */
class IEPAlertDialog(activity: Activity) {

    private val mAlertDialog = Dialog(activity)

    init {
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mAlertDialog.setContentView(R.layout.dialog_alert)
    }

    fun show(title: String, message: String, positiveText: String, negativeText: String, listener: View.OnClickListener) {
        mAlertDialog.findViewById<TextView>(R.id.alert_title_Tv).text = title
        mAlertDialog.findViewById<TextView>(R.id.alert_message_Tv).text = message
        val positive = mAlertDialog.findViewById<Button>(R.id.alert_positive_Bt)
        positive.text = positiveText
        positive.setOnClickListener(listener)
        val negative = mAlertDialog.findViewById<Button>(R.id.alert_negative_Bt)
        negative.text = negativeText
        // Rebinding on every show replaces the handler from any earlier call rather than adding a
        // second one.
        negative.setOnClickListener { dismiss() }
        mAlertDialog.show()
    }

    fun dismiss() {
        mAlertDialog.dismiss()
    }
}
