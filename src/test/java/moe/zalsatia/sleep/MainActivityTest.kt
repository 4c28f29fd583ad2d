/*
 * Checks what MainActivity sets up on launch, that destroying it destroys the SleepView, and that
 * closeApp finishes it.
 */
package moe.zalsatia.sleep

import androidx.core.view.WindowInsetsControllerCompat
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.IOSStyle
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {
    @Test
    fun startRegistersIndexAndLoadsNothingWhenDecryptFails() {
        val window = activity.window
        assertTrue(WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars)
        assertTrue(DialogX.globalStyle is IOSStyle)
        assertTrue(index.sleepView === sleepView)
        // Inter.decrypt returns null, so the test expects no page URL to have been loaded.
        assertNull(shadowOf(sleepView).lastLoadedUrl)
        // No back callback is enabled in this state.
        assertFalse(activity.onBackPressedDispatcher.hasEnabledCallbacks())
    }

    @Test
    fun destroyDestroysTheSleepView() {
        // Kept before destroy, since sleepView looks the view up through the activity on each
        // read.
        val view = sleepView
        controller.pause().stop().destroy()
        assertTrue(shadowOf(view).wasDestroyCalled())
    }

    @Test
    fun closeAppFinishes() {
        index.closeApp()
        settle()
        assertTrue(activity.isFinishing)
    }
}
