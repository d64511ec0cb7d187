/*
 * Runs the example screen and walks through the showcases it launches. First it starts each
 * launched intent by hand, delivering repeat launches of the top activity as new intents. Then,
 * topmost first, it repeatedly prints each screen's texts, saves a picture and clicks the last
 * text until that activity finishes. It reads the texts from the semantics tree of the activity's
 * compose view. Each picture is the host window with the showcase window drawn over it. At the end
 * it prints whether each id is still due to show.
 */
package xyz.dravelia.showcase.compose.example

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import xyz.dravelia.showcase.compose.preferences.ShowcasePreferences
import xyz.dravelia.showcase.compose.showcase.ShowcaseActivity
import xyz.dravelia.showcase.compose.showcasesequence.ShowcaseSequenceActivity

/**
 * Runs [ExampleActivity] under Robolectric as Android would: `mvn -B test -Dtest=ExampleRun`.
 * Prints what each showcase screen shows, closes it through to the end and saves each screen
 * as target/example-N.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun run() {
        val application = RuntimeEnvironment.getApplication()
        // Robolectric reads no library manifest: register the showcase activities' theme as it
        // declares them.
        for (name in listOf(ShowcaseActivity::class.java.name, ShowcaseSequenceActivity::class.java.name)) {
            shadowOf(application.packageManager).addOrUpdateActivity(ActivityInfo().also {
                it.name = name
                it.packageName = application.packageName
                it.theme = android.R.style.Theme_Translucent_NoTitleBar
            })
        }
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        composeRule.waitForIdle()

        // Start the activity of each launched intent, in launch order (Robolectric hands out the
        // latest first); a launch of the activity already on top (singleTop) reaches its
        // onNewIntent instead.
        val intents = generateSequence { shadowOf(application).nextStartedActivity }.toList().reversed()
        val started = mutableListOf<ActivityController<out Activity>>()
        for (intent in intents) {
            val top = started.lastOrNull()
            // A launch of the class already on top goes to that activity as a new intent, not to a
            // second instance.
            if (top != null && top.get().javaClass.name == intent.component!!.className) {
                top.newIntent(intent)
            } else {
                @Suppress("UNCHECKED_CAST")
                val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
                started += Robolectric.buildActivity(activityClass, intent).setup()
            }
            println("Launched ${intent.component!!.shortClassName}")
        }

        // The activity started last is on top, so it shows first.
        var screen = 0
        // Topmost first. Each activity is handled until it finishes, then the one below it.
        for (activity in started.reversed().map { it.get() }) {
            // Each click either moves a sequence to its next step or finishes the activity.
            while (!activity.isFinishing) {
                // Moves the test clock on a second before each read, so anything driven by time
                // settles first.
                composeRule.mainClock.advanceTimeBy(1_000)
                composeRule.waitForIdle()
                val texts = textsOn(activity)
                println("${activity.javaClass.simpleName} shows: ${texts.joinToString(" | ")}")
                save(host, activity, File("target/example-${++screen}.png"))
                // The last text is the close button's label, because the message box composes it
                // after the message.
                composeRule.onNodeWithText(texts.last()).performClick()
                composeRule.waitForIdle()
            }
        }

        val preferences = ShowcasePreferences.getOrCreate(application)
        for (id in listOf("example_save", "example_tour")) {
            println("$id still to be shown: ${preferences.shouldShowShowcase(id)}")
        }
    }

    private fun textsOn(activity: Activity): List<String> {
        // The content view's first child is the compose view, and its first child is the root used
        // for semantics.
        val composeView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // Depth first: a node's own texts come before its children's.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.children.flatMap(::texts)
        return texts((composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    /** The translucent showcase window is drawn over the host's, as on a screen. */
    private fun save(host: Activity, showcase: Activity, file: File) {
        val hostView = host.window.decorView
        // Sized to the host window. The showcase window is drawn into the same bitmap.
        val bitmap = Bitmap.createBitmap(hostView.width, hostView.height, Bitmap.Config.ARGB_8888)
        // The host is drawn first, so the translucent showcase lands on top.
        Canvas(bitmap).also { hostView.draw(it) }.also { showcase.window.decorView.draw(it) }
        // PNG is lossless, so the quality value has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
