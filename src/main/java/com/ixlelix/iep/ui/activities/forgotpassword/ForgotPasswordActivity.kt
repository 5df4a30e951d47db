/*
 * Lets a user request a password reset link by email. A click validates the trimmed email field
 * and, when the device is online, hands it to ForgotPasswordPresenter, which drives the loading
 * dialog and reports back through the ForgotPasswordView callbacks implemented here. The dialog
 * and presenter are lateinit, so onCreate must finish before any callback or click arrives, and
 * onDestroy detaches the presenter so late responses no longer reach this screen.
 */
package com.ixlelix.iep.ui.activities.forgotpassword

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.ixlelix.iep.R
import com.ixlelix.iep.utils.IEPUtils
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : AppCompatActivity(), ForgotPasswordView {


    override fun resetpasswordSuccess() {

        // The snackbar and finish run together 500 ms after the success callback, posted to the
        // looper of the calling thread.
        Handler().postDelayed({
            showSnackBar(this, "Reset link sent to your email")
            finish()
        },500)


    }

    override fun onError(error: String?) {
        showSnackBar(this, error!!)
    }

    override fun showProgress() {
        loadingDialog.show()
    }

    override fun hideProgress() {
        loadingDialog.cancel()
    }


    private lateinit var loadingDialog: LoadingDialog
    private lateinit var forgotPasswordPresenter: ForgotPasswordPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        initToolBar()
        loadingDialog = LoadingDialog(this)
        forgotPasswordPresenter = ForgotPasswordPresenter(this)



        forgotBtn.setOnClickListener {


            resetPassword()

        }

    }


    private fun resetPassword() {

        // When offline, nothing happens: no field error is set and no request is sent.
        if (checkNetworkConnectivity(this)) {

            // An empty field and a malformed address get the same message; both checks use the
            // trimmed text, so surrounding spaces are never sent.
            if (forgot_email_Et.editableText.toString().trim().isEmpty()) {

                forgot_email_Et.error = "Please enter a valid email"
                forgot_email_Et.requestFocus()

            } else if (!IEPUtils.isEmailValid(forgot_email_Et.editableText.toString().trim())) {


                forgot_email_Et.error = "Please enter a valid email"
                forgot_email_Et.requestFocus()

            } else if (checkNetworkConnectivity(this)) {
                forgotPasswordPresenter.resetPassword(forgot_email_Et.editableText.toString().trim())

            }

        }


    }


    private fun initToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.forgot_toolBar))
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_new_svg)


        titleTV.text="Forgot Password"
    }


    // The up arrow closes the screen, and the super call still runs for every item.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            if (item.itemId == android.R.id.home) {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        forgotPasswordPresenter.detach()
    }


}
