/*
 * Applies the user's chosen theme when each subclass is created and keeps
 * MyApplication.isBackground in step with whether one of these screens is resumed. onCreate reads
 * IEPpref.appliedTheme and maps it to a style resource. onResume and onPause flip the flag that
 * MyFirebaseMessagingService reads to decide whether a home push should open the splash screen.
 */
package com.ixlelix.iep.ui.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.google.firebase.database.DatabaseReference
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.welcomescreen.MyApplication
import com.ixlelix.iep.utils.IEPKey
import com.ixlelix.iep.utils.IEPpref

open class BaseActivity : AppCompatActivity() {

    private lateinit var currentTheme: String

    private var mDatabase: DatabaseReference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses call super.onCreate before setContentView, so the theme is applied before
        // their views inflate.
        currentTheme = IEPpref.appliedTheme
        setAppTheme(currentTheme)

    }

    override fun onResume() {
        MyApplication.isBackground = false
        super.onResume()
    }

    override fun onPause() {
        MyApplication.isBackground = true
        super.onPause()
    }

    private fun setAppTheme(currentTheme: String) {
        if (currentTheme.equals(IEPKey.THEME_MARIANE)) {
            setTheme(R.style.AppTheme)
        } else if (currentTheme.equals(IEPKey.THEME_METALLIC_BLUE)) {
            setTheme(R.style.AppTheme1)
        } else if (currentTheme.equals(IEPKey.THEME_GREY)) {
            setTheme(R.style.AppTheme2)
        } else if (currentTheme.equals(IEPKey.THEME_PURPLE)) {
            setTheme(R.style.AppTheme3)
        } else if (currentTheme.equals(IEPKey.THEME_DUSK)) {

            setTheme(R.style.AppTheme4)
        } else {
            setTheme(R.style.AppTheme)
        }
    }

}
