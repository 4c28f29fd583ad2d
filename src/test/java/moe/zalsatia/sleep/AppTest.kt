package moe.zalsatia.sleep

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import moe.zalsatia.sleep.rhyinterface.Index
import moe.zalsatia.sleep.view.SleepView
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts MainActivity as the launcher does, and calls `index` as the page does. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val sleepView: SleepView get() = activity.findViewById<SleepView>(R.id.SleepView)!!
    val index get() = shadowOf(sleepView).getJavascriptInterface("index") as Index
    val lastJs: String? get() = shadowOf(sleepView).lastEvaluatedJavascript

    @Before
    fun start() {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        val launch = packageManager.getLaunchIntentForPackage("moe.zalsatia.sleep")
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    }

    /** Lets work on other threads finish, and the main looper run what they post, animations too. */
    fun settle() = repeat(20) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The text view on screen that shows this text, if any. */
    fun shown(text: String, view: View = activity.window.decorView): TextView? =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { shown(text, group.getChildAt(it)) }
        }

    fun click(text: String) {
        shown(text)!!.performClick()
        settle()
    }
}
