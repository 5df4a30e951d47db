/*
 * Kotlin extensions for Android screens cover a connectivity check, snackbar and toast messages,
 * Picasso image loading, and turning a Throwable into display text. checkNetworkConnectivity
 * builds on isNetworkAvailable and, when offline, shows a styled snackbar before returning false.
 * Each extension has a top-level twin under its own JVM name, so Java callers get a distinct
 * static method.
 */
package com.ixlelix.iep.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ixlelix.iep.R
import com.squareup.picasso.Picasso
import java.net.SocketException

/**
 * True only when an active network exists and is connected or connecting; with no active network,
 * activeNetworkInfo is null and the result is false.
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
}


fun Activity.checkNetworkConnectivity(): Boolean {

    // Returns false at once while the snackbar is posted to the UI thread, so callers on any
    // thread don't wait for it to appear.
    if (!isNetworkAvailable()) {
        this.runOnUiThread {
            val rootView = this.window.decorView.findViewById<View>(android.R.id.content)
            val mSnackbar = Snackbar.make(
                rootView,
                getString(com.ixlelix.iep.R.string.network_connection_issue),
                Snackbar.LENGTH_SHORT
            ).setAction(getString(R.string.ok)) { }
                .setDuration(Snackbar.LENGTH_SHORT)

            // White background with theme-colored action and message text, the reverse of
            // showSnackBar's colors.
            mSnackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

            (mSnackbar.setActionTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.themeColorOne
                )
            ))

            val textView =
                mSnackbar.view.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(ContextCompat.getColor(this, R.color.themeColorOne))
            val font = ResourcesCompat.getFont(this, R.font.roboto_medium)
            textView.typeface = font

            mSnackbar.show()
        }
        return false
    }
    return true
}

/**
 * Without the JvmName, this and the extension above would both compile to a static
 * checkNetworkConnectivity(Activity) and clash on the JVM.
 */
@JvmName("checkNetworkConnectivityOf")
fun checkNetworkConnectivity(activity: Activity): Boolean = activity.checkNetworkConnectivity()

fun String.toast(context: Context): Unit {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}

fun Activity.showSnackBar(msg: String) {
    this.runOnUiThread {
        val rootView = this.window.decorView.findViewById<View>(android.R.id.content)
        val mSnackbar = Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT)
            .setAction(getString(R.string.ok)) { }.setDuration(Snackbar.LENGTH_SHORT)
        mSnackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColorOne))
        mSnackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white))
        val textView =
            mSnackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(this, R.color.white))
        mSnackbar.show()
    }
}

@JvmName("showSnackBarOn")
fun showSnackBar(activity: Activity, msg: String) = activity.showSnackBar(msg)

/**
 * fit() waits until the view is measured and scales the image to it; the same default drawable
 * shows while loading and on failure.
 */
fun ImageView.loadUrl(url: String) {
    Picasso
        .with(context)
        .load(url)
        .fit()
        .placeholder(R.drawable.ic_gallery_default)
        .error(R.drawable.ic_gallery_default)
        .into(this)
}

@JvmName("loadUrlInto")
fun loadUrl(imageView: ImageView, url: String) = imageView.loadUrl(url)

/**
 * SocketException and its subclasses map to a fixed message; any other Throwable gives its own
 * message, which may be null.
 */
fun Throwable.getError(): String? {
    return if (this is SocketException) {
        "Network is unreachable"
    } else {
        message
    }
}

@JvmName("getErrorOf")
fun getError(throwable: Throwable): String? = throwable.getError()
