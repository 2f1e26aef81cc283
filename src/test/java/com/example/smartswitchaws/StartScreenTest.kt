/*
 * Resolves the package's launch intent, checks that it names ConsentScreen, and runs that activity
 * through create, start and resume. It then draws the decor view into an ARGB bitmap and writes it
 * out as a PNG. Native graphics mode is what makes the draw produce real pixels.
 */
package com.example.smartswitchaws

import android.graphics.Bitmap
import android.graphics.Canvas
import com.example.smartswitchaws.view.activities.ConsentScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start: the manifest's launcher opens and its first screen is saved to
 * target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenTest {

    @Test
    fun launcherStartsAndShowsItsScreen() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity for the
        // package.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(ConsentScreen::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(ConsentScreen::class.java, launch).setup().get()
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so this confirms that setup laid the
        // window out before drawing.
        assertTrue(root.width > 0 && root.height > 0)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test run's working directory, and mkdirs creates
        // target/screens when it is missing.
        val out = File("target/screens/start.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality of 100 has no effect; use closes the file stream even if
        // compress throws.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(out.length() > 0)
    }
}
