/*
 * Shows the login form, checks the email and password, and passes the credentials to
 * LoginPresenter, which replies through the LoginView callbacks implemented here. After a
 * successful login it starts a live database call. After a short delay it marks the user as logged
 * in. If a customer token is stored, it then asks the presenter for an auth check, and that result
 * picks the next screen. The presenter is detached in onDestroy, so network replies that arrive
 * later find no view to call.
 */
package com.ixlelix.iep.ui.activities.login

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.ui.activities.forgotpassword.ForgotPasswordActivity
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.ui.activities.welcomescreen.WelcomeScreenActivity
import com.ixlelix.iep.utils.IEPUtils
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar
import android.content.Intent
import kotlinx.android.synthetic.main.activity_login.*
import com.ixlelix.iep.utils.IEPpref

class LoginActivity : AppCompatActivity(), LoginView {

    private lateinit var loginPresenter: LoginPresenter
    private lateinit var loadingDialog: LoadingDialog
    private var androidid: String = ""
    /**
     * The OS release string, for example "9", is sent as the version with every login request.
     */
    private var myVersion: String = Build.VERSION.RELEASE
    /**
     * A fixed device type that is sent with every login request.
     */
    private val device_type = "android"

    override fun checkAuthSuccess(id: String) {
        // The presenter passes "0" when the auth reply has no active_event. In that case the
        // welcome screen opens after one second. Any other value opens EventDetailActivity with
        // the value as the "id" extra. Calling finish on either path drops this screen from the
        // back stack.
        if (id == "0") {
            Handler().postDelayed({
                startActivity(Intent(this@LoginActivity, WelcomeScreenActivity::class.java))
                this.finish()
            }, 1000)
        } else {
            startActivity(Intent(this, EventDetailActivity::class.java).putExtra("id", id))
            this.finish()
        }
    }

    override fun onLoginSuccess(userId: String) {
        MyApplication.liveDBCAll(applicationContext, userId)
        Handler().postDelayed({
            IEPpref.isLogin = true
            // The presenter saves the token from the login reply before it calls this method. If
            // no token was ever saved, no auth check runs and the user stays on this screen, even
            // though isLogin is already true.
            if (IEPpref.customerToken.isNotEmpty()) {
                loginPresenter.checkAuth()
            }
        }, 500)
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        loadingDialog = LoadingDialog(this)
        // Both objects must exist before the listeners below are attached, because every login
        // path uses them.
        loginPresenter = LoginPresenter(this)
        androidid = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)


        loginBtn.setOnClickListener {
            login()
        }
        forgot_Tv.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }

        // The Enter key or the IME done action sends the trimmed fields straight to the presenter.
        // Unlike login(), it does not check for empty fields or email format.
        password_Et.setOnEditorActionListener { textView, i, keyEvent ->
            if ((keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
                if (checkNetworkConnectivity(this@LoginActivity)) {

                    loginPresenter.login(email_Et.editableText.toString().trim(),
                            password_Et.editableText.toString().trim(),
                            IEPpref.gcmToken,
                            myVersion,
                            device_type)
                }
            }
            // Returning false leaves the action unconsumed, so the system's default handling for
            // it still runs.
            false
        }

    }

    /**
     * The checks run in order: connectivity, empty email, email format through IEPUtils, then
     * empty password. The first field that fails gets an error and focus, and the method returns.
     * This method shows nothing itself when there is no connection.
     */
    private fun login() {
        if (checkNetworkConnectivity(this@LoginActivity)) {
            if (email_Et.editableText.toString().trim().isEmpty()) {
                email_Et.error = "Please enter a valid email"
                email_Et.requestFocus()
                return
            }
            if (!IEPUtils.isEmailValid(email_Et.editableText.toString().trim())) {
                email_Et.error = "Please enter a valid email"
                email_Et.requestFocus()
                return
            }
            if (password_Et.editableText.toString().trim().isEmpty()) {
                password_Et.error = "Please enter the password"
                password_Et.requestFocus()
                return
            }
            if (checkNetworkConnectivity(this@LoginActivity)) {

                loginPresenter.login(email_Et.editableText.toString().trim(),
                        password_Et.editableText.toString().trim(),
                        IEPpref.gcmToken,
                        myVersion,
                        device_type)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaching hides the dialog and clears the presenter's view, so late callbacks have
        // nothing to update.
        loginPresenter.detach()
    }

}
