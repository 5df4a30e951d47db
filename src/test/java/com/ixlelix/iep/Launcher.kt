package com.ixlelix.iep

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way its host does, under Robolectric (see the README's start command): the
 * Application and the manifest's launcher activity, the device's ANDROID_ID, runtime permissions
 * granted when asked, each started activity brought to the front; then prints the front activity
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class Launcher {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "launcher-device")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var front = start(launch.component!!.className, launch)
        var quietSince = System.currentTimeMillis()
        var answered: Any? = null
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val asked = shadowOf(front).lastRequestedPermission
            if (asked != null && asked !== answered) {
                answered = asked
                shadowOf(app).grantPermissions(*asked.requestedPermissions)
                front.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            // the permission dialog comes as a started intent too; it has no component here
            val next = shadowOf(app).nextStartedActivity ?: continue
            front = start(next.component?.className ?: continue, next)
            quietSince = System.currentTimeMillis()
        }
        println("In front: " + front.javaClass.name)
        val root = front.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun start(name: String, intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }
}
