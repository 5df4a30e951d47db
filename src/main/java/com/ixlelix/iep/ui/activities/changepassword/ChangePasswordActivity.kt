/*
 * Provides the screen for changing the account password and acts as the ChangePasswordView for a
 * ChangePasswordPresenter. onCreate tints the button and toolbar for the applied theme, then
 * creates the loading dialog and presenter and wires the button to changepassword. changepassword
 * checks connectivity and the three fields in order, then hands their trimmed values to the
 * presenter. The presenter reports back through showProgress, hideProgress, onError and
 * changepasswordsuccess, and it is detached in onDestroy.
 */
package com.ixlelix.iep.ui.activities.changepassword

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.ixlelix.iep.R
import com.ixlelix.iep.utils.LoadingDialog
import com.ixlelix.iep.utils.checkNetworkConnectivity
import com.ixlelix.iep.utils.showSnackBar
import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

class ChangePasswordActivity : AppCompatActivity(), ChangePasswordView {

    private lateinit var changePasswordPresenter: ChangePasswordPresenter
    private lateinit var loadingDialog: LoadingDialog

    /**
     * The toast and finish() run 1000 ms later on a new Handler, so the screen stays visible for
     * about a second after success before closing.
     */
    override fun changepasswordsuccess() {
                    Handler().postDelayed({
                        Toast.makeText(
                            this,
                            "Password successfully changed",
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()

                    }, 1000)
    }

    override fun onError(error: String?) {
        // The !! throws if the presenter reports a null message.
        showSnackBar(this, error!!)
    }

    override fun showProgress() {
        loadingDialog?.show()
    }

    override fun hideProgress() {
        loadingDialog?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        initToolBar()

        // This class extends AppCompatActivity directly, so BaseActivity's theme fallback does not
        // apply here. Each known theme key sets one colour resource on both the button and the
        // toolbar, while an unknown key leaves the layout's own colours. The button background
        // must be a GradientDrawable, or the cast throws.
        if (IEPpref.appliedTheme.equals(IEPKey.THEME_MARIANE)) {

            (findViewById<Button>(R.id.manualRegContinueBtn).background as GradientDrawable).setColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColor
                )
            )

            findViewById<View>(R.id.change_password_toolBar).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColor
                )
            )

        } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_METALLIC_BLUE)) {

            (findViewById<Button>(R.id.manualRegContinueBtn).background as GradientDrawable).setColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColorOne
                )
            )

            findViewById<View>(R.id.change_password_toolBar).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColorOne
                )
            )
        } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_GREY)) {

            (findViewById<Button>(R.id.manualRegContinueBtn).background as GradientDrawable).setColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColortwo
                )
            )

            findViewById<View>(R.id.change_password_toolBar).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColortwo
                )
            )
        } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_PURPLE)) {

            (findViewById<Button>(R.id.manualRegContinueBtn).background as GradientDrawable).setColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColorthree
                )
            )

            findViewById<View>(R.id.change_password_toolBar).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColorthree
                )
            )

        } else if (IEPpref.appliedTheme.equals(IEPKey.THEME_DUSK)) {

            (findViewById<Button>(R.id.manualRegContinueBtn).background as GradientDrawable).setColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColorfour
                )
            )

            findViewById<View>(R.id.change_password_toolBar).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColorfour
                )
            )

        }
        // The dialog and presenter are assigned before the click listener is attached, so a tap
        // can never reach changepassword while either is still unset.
        loadingDialog = LoadingDialog(this)
        changePasswordPresenter = ChangePasswordPresenter(this)
        findViewById<Button>(R.id.manualRegContinueBtn).setOnClickListener {
            changepassword()
        }

    }

    /**
     * The action bar's own title is blanked, and the visible heading is set on titleTV instead.
     * The up arrow uses ic_back_white, and taps on it are handled in onOptionsItemSelected.
     */
    private fun initToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.change_password_toolBar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)

        findViewById<AppCompatTextView>(R.id.titleTV).text = "Change Password"

    }

    /**
     * The checks run in order and stop at the first failure. With no network nothing happens and
     * no message is shown. Otherwise each field that is empty after trimming gets an error and the
     * focus, so a current password of "   " counts as empty.
     */
    private fun changepassword() {
        if (checkNetworkConnectivity(this)) {
            val currentPassword = findViewById<AppCompatEditText>(R.id.current_pass_Et)

                .editableText
                .toString()
            if (currentPassword.trim().length == 0) {
                findViewById<AppCompatEditText>(R.id.current_pass_Et).setError("Please enter current password")
                findViewById<AppCompatEditText>(R.id.current_pass_Et).requestFocus()

            } else {

                val newPassword = findViewById<AppCompatEditText>(R.id.new_pass_Et)

                    .editableText
                    .toString()
                if (newPassword.trim().length == 0) {
                    findViewById<AppCompatEditText>(R.id.new_pass_Et).setError("Please enter new password")
                    findViewById<AppCompatEditText>(R.id.new_pass_Et).requestFocus()

                } else {
                    val confirmPassword = findViewById<AppCompatEditText>(R.id.confirm_pass_Et)

                        .editableText
                        .toString()
                    if (confirmPassword.trim().length == 0) {
                        findViewById<AppCompatEditText>(R.id.confirm_pass_Et).setError("Please confirm the new password")
                        findViewById<AppCompatEditText>(R.id.confirm_pass_Et).requestFocus()

                    } else {
                        val newPW = findViewById<AppCompatEditText>(R.id.new_pass_Et)
                            .editableText.toString().trim()
                        val confirmPW =
                            findViewById<AppCompatEditText>(R.id.confirm_pass_Et)
                                .editableText
                                .toString()
                        // Both sides are trimmed before comparing, so "abc " and "abc" count as a
                        // match.
                        if (newPW != confirmPW.trim()) {
                            showSnackBar(this, "mismatch in password")

                        } else {
                            // Connectivity is checked a second time just before the request; if it
                            // fails, the method returns silently.
                            if (checkNetworkConnectivity(this)) {
                                val oldpw = findViewById<AppCompatEditText>(R.id.current_pass_Et)
                                    .editableText
                                    .toString()
                                    .trim()
                                val newpw = findViewById<AppCompatEditText>(R.id.new_pass_Et)
                                    .editableText
                                    .toString()
                                    .trim()
                                val connewpw =
                                    findViewById<AppCompatEditText>(R.id.confirm_pass_Et)
                                        .editableText
                                        .toString()
                                        .trim()
                                // All three trimmed values are sent, including the confirmation,
                                // which at this point already equals the new password.
                                changePasswordPresenter.changepassword(oldpw, newpw, connewpw)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Tapping the up arrow finishes the screen. The superclass is still called and its result
        // is returned for every item.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This detaches the presenter that onCreate created. If onCreate never reached that
        // assignment, reading the lateinit property throws here.
        changePasswordPresenter.detach()
    }

}
