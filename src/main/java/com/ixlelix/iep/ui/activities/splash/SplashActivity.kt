/*
 * Decides where the app goes at launch: a push-notification target, the login screen, the
 * no-network screen, or a server auth check. onCreate first reads notification extras when a
 * customer token is stored. It then checks connectivity and the permission list. With a token and
 * all permissions, it asks SplashPresenter to verify the session, and the presenter calls back
 * checkAuthSuccess or onError. Permission results lead into the same token test, and the welcome,
 * login and no-network screens open after a 1000 ms delay before the splash finishes.
 */
package com.ixlelix.iep.ui.activities.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.BaseActivity
import com.ixlelix.iep.ui.activities.eventdetail.EventDetailActivity
import com.ixlelix.iep.ui.activities.login.LoginActivity
import com.ixlelix.iep.ui.activities.nonetwork.NoNetworkActivity
import com.ixlelix.iep.ui.activities.welcomescreen.WelcomeScreenActivity
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar
import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class SplashActivity : BaseActivity(), SplashView {
    private lateinit var splashPresenter: SplashPresenter
    private lateinit var loadingDialog: LoadingDialog
    /**
     * An id of "0" is what the presenter sends when the response has no active_event. In that case
     * the welcome screen opens after 1000 ms. Any other id opens that event's detail screen at
     * once.
     */
    override fun checkAuthSuccess(id: String) {
        if (id == "0")
            Handler().postDelayed({
                startActivity(Intent(this, WelcomeScreenActivity::class.java))
                finish()
            }, 1000)
        else {
            startActivity(Intent(this, EventDetailActivity::class.java).putExtra("id", id))
            finish()
        }
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun onError(error: String?) {
        showSnackBar(this, error!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        setContentView(R.layout.activity_splash)
        splashPresenter = SplashPresenter(this)
        loadingDialog = LoadingDialog(this)
        // Notification routing runs only when a non-empty customer token is stored. The keys
        // not_id, event_id and session_id are read from the launching intent's extras.
        if (IEPpref.customerToken.isNotEmpty()) {
            if (intent.extras != null) {
                val notificationId: String? = intent.extras!!.getString("not_id")
                val eventId: String? = intent.extras!!.getString("event_id")
                val sessionId: String? = intent.extras!!.getString("session_id")
                // HOME replaces the activity's intent with a fresh one flagged isfrompush and
                // continues through the flow below. SESSION_START and SPONSOR_CHANGE open
                // EventDetailActivity directly with the event and session ids, and SPONSOR_CHANGE
                // also sets isForSponzorChange. Any other value matches no branch.
                when (notificationId) {
                    IEPKey.HOME -> if (IEPpref.customerToken.isNotEmpty()) {
                        setIntent(Intent(this, SplashActivity::class.java))
                        intent.putExtra("isfrompush", true)
                    }
                    IEPKey.SESSION_START -> {
                        if (IEPpref.customerToken.isNotEmpty()) {

                            startActivity(
                                Intent(this, EventDetailActivity::class.java)
                                    .putExtra("isfrompush", true)
                                    .putExtra("id", eventId)
                                    .putExtra("session_id", sessionId)
                            )
                            finish()

                        }
                    }
                    IEPKey.SPONSOR_CHANGE -> if (IEPpref.customerToken.isNotEmpty()) {
                        startActivity(
                            Intent(this, EventDetailActivity::class.java)
                                .putExtra("isfrompush", true)
                                .putExtra("isForSponzorChange", true)
                                .putExtra("id", eventId)
                                .putExtra("session_id", sessionId)
                        )
                        finish()
                    }
                }
            }
        }
        // Without connectivity the user is sent to NoNetworkActivity after 1000 ms.
        if (checkNetworkConnectivity(this)) {
            // On Android M and later, a missing permission triggers a request with code 101, and
            // the flow continues in onRequestPermissionsResult.
            if (!hasPermissions()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(permissions,
                        101)
                else
                    Handler().postDelayed({
                        startActivity(Intent(this, LoginActivity::class.java))
                        finish()
                    }, 1000)
            } else {
                // When all permissions are held, a stored token starts the server auth check, and
                // an empty token leads to login after 1000 ms.
                if (IEPpref.customerToken.length > 0)
                    splashPresenter.checkAuth()
                else
                    Handler().postDelayed({
                        startActivity(Intent(this, LoginActivity::class.java))
                        finish()
                    }, 1000)
            }
        } else {
            Handler().postDelayed({
                startActivity(Intent(this, NoNetworkActivity::class.java))
                finish()
            }, 1000)
        }
    }

    /**
     * Property initializers run at construction, so this array is already set when onCreate calls
     * hasPermissions, even though it is declared after onCreate.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.WAKE_LOCK,
        Manifest.permission.RECEIVE_BOOT_COMPLETED
    )

    /**
     * Returns false at the first denied permission. Below Android M there is no runtime check, so
     * the result is true.
     */
    fun hasPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                if (PackageManager.PERMISSION_DENIED == checkSelfPermission(permission)) {
                    return false
                }
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        var allgranted = false
        for (i in grantResults.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                allgranted = true
            } else {
                allgranted = false
                break
            }
        }
        // Whatever the user granted or denied, the same token test as in onCreate chooses between
        // the auth check and login.
        if (IEPpref.customerToken.length > 0)
            splashPresenter.checkAuth()
        else
            Handler().postDelayed({
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's view reference so a network callback arriving after destruction
        // reaches no activity.
        splashPresenter.detach()
    }
}
