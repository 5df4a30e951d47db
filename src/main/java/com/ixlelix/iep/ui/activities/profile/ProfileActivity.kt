/*
 * Shows the signed-in user's saved name, email and mobile, tints the screen to match the saved
 * theme, and lets the user open password change or log out. Logout runs from the toolbar icon
 * through a confirmation dialog to ProfilePresenter. The presenter reports back through the
 * ProfileView callbacks for progress, errors and success. The loading dialog and presenter are
 * created in onCreate, and the presenter is detached in onDestroy so that callbacks arriving after
 * destruction are dropped.
 */
package com.ixlelix.iep.ui.activities.profile

import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.view.View
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.BaseActivity
import com.ixlelix.iep.ui.activities.changepassword.ChangePasswordActivity
import com.ixlelix.iep.ui.activities.login.LoginActivity
import com.ixlelix.iep.utils.IEPAlertDialog
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar
import kotlinx.android.synthetic.main.activity_profile.*
import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class ProfileActivity : BaseActivity(), ProfileView {
    private lateinit var loadingDialog: LoadingDialog
    lateinit var logOutDialog: IEPAlertDialog

    private lateinit var profilePresenter: ProfilePresenter

    /**
     * Wipes the saved login flag, token and theme and removes every shown notification before
     * opening the login screen.
     */
    override fun onlogoutSuccess() {
        val intent = Intent(this, LoginActivity::class.java)
        IEPpref.isLogin = false
        IEPpref.customerToken = ""
        IEPpref.appliedTheme = ""
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        // CLEAR_TASK combined with NEW_TASK removes the whole existing task, so this activity and
        // every screen beneath it go away without a finish() call.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        startActivity(intent)
    }

    override fun onError(error: String?) {
        showSnackBar(this, error!!)
    }

    /**
     * Backed by the dialog built in onCreate. The presenter is created right after that dialog, so
     * its progress callbacks always find it initialised.
     */
    override fun showProgress() {
        loadingDialog.show()
    }

    override fun hideProgress() {
        loadingDialog.cancel()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        initToolBar()
        initUi()

        // Picks colours from the saved theme key. Each branch tints the detail area with the
        // theme's 20 variant and tints the toolbar and the change-password text with the base
        // colour. A key that matches none of the five branches leaves the layout's own colours.
        when {
            IEPpref.appliedTheme == IEPKey.THEME_MARIANE -> {
                profile_detail_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor20))
                profile_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor))
                change_pass_Bt.setTextColor(ContextCompat.getColor(this, R.color.themeColor))
            }

            IEPpref.appliedTheme == IEPKey.THEME_METALLIC_BLUE -> {
                profile_detail_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorOne20))
                profile_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorOne))
                change_pass_Bt.setTextColor(ContextCompat.getColor(this, R.color.themeColorOne))
            }

            IEPpref.appliedTheme == IEPKey.THEME_GREY -> {
                profile_detail_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColortwo20))
                profile_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColortwo))
                change_pass_Bt.setTextColor(ContextCompat.getColor(this, R.color.themeColortwo))
            }

            IEPpref.appliedTheme == IEPKey.THEME_PURPLE -> {
                profile_detail_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorthree20))
                profile_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorthree))
                change_pass_Bt.setTextColor(ContextCompat.getColor(this, R.color.themeColorthree))
            }

            IEPpref.appliedTheme == IEPKey.THEME_DUSK -> {
                profile_detail_Cl.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorfour20))
                profile_toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorfour))
                change_pass_Bt.setTextColor(ContextCompat.getColor(this, R.color.themeColorfour))
            }
        }
        // Must come before the presenter, whose calls to showProgress and hideProgress use this
        // dialog.
        loadingDialog = LoadingDialog(this)
        profilePresenter = ProfilePresenter(this)

        change_pass_Bt.setOnClickListener {
            startActivity(Intent(this@ProfileActivity, ChangePasswordActivity::class.java))
        }

    }

    /**
     * Fills the fields from values stored in IEPpref, not from a network call.
     */
    private fun initUi() {
        table_Tv.text = IEPpref.name
        mail_Tv.text = IEPpref.email
        number_Tv.text = IEPpref.mobile
    }

    private fun initToolBar() {
        // The layout must provide a Toolbar under this id.
        setSupportActionBar(profile_toolBar)
        // The built-in title is blanked because the layout's own title TextView shows the screen
        // name instead.
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)

        profile_titleTV.text = "Profile"
        logout_IV.visibility = View.VISIBLE
        logout_IV.setImageResource(R.drawable.logout_icon)
        // Without connectivity, a tap does nothing and no confirmation dialog appears.
        logout_IV.setOnClickListener {
            if (checkNetworkConnectivity(this)) {
                onLogoutClicked()
            }
        }
    }
    /**
     * A new dialog is built on every click and kept in logOutDialog so the passed listener can
     * dismiss it before the presenter starts the logout request.
     */
    private fun onLogoutClicked() {
        logOutDialog = IEPAlertDialog(this)
        logOutDialog.show("Logout", "Are you sure you want to logout?", "YES", "NO",  View.OnClickListener {
            logOutDialog.dismiss()
            profilePresenter.logout()
        })

    }

    /**
     * The up arrow finishes the screen, yet every item, including home, still falls through to the
     * superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            val id = item.itemId

            if (id == android.R.id.home) {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Detaching hides progress and clears the presenter's view reference, so a logout response
     * arriving later is not delivered to this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        profilePresenter.detach()
    }
}
