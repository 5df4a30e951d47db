/*
 * Shows an offline screen with a retry button. Each tap checks connectivity again, and only a
 * connected check opens SplashActivity. While still offline, taps do nothing.
 */
package com.ixlelix.iep.ui.activities.nonetwork

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ixlelix.iep.R
import com.ixlelix.iep.ui.activities.splash.SplashActivity
import com.ixlelix.iep.utils.checkNetworkConnectivity
import kotlinx.android.synthetic.main.activity_no_network.*

class NoNetworkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_network)
        retry_Bt.setOnClickListener {
            if (checkNetworkConnectivity(this)) {
                startActivity(Intent(this@NoNetworkActivity, SplashActivity::class.java))
                // Finishing removes this screen, so pressing back from the splash does not return
                // here.
                finish()
            }
        }
    }
}
