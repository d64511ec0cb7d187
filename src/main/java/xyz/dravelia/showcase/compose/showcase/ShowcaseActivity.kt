/*
 * Shows one showcase as a full-screen overlay: launch puts a showcase id, an infinite flag and a
 * measurement into an intent, and the activity looks up that id's label and configuration in
 * ShowcaseManager. A phase state drives the content: Ready only logs, Running checks the inputs
 * and draws MaskWithHole, and Finished closes the activity. MaskWithHole's callback runs
 * advanceShowcase, which records a non-infinite showcase as seen and moves to Finished.
 */
package xyz.dravelia.showcase.compose.showcase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import java.util.logging.Logger
import xyz.dravelia.showcase.compose.ShowcaseManager
import xyz.dravelia.showcase.compose.component.MaskWithHole
import xyz.dravelia.showcase.compose.configuration.ShowcaseConfiguration
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel
import xyz.dravelia.showcase.compose.extension.applySystemBarsMode
import xyz.dravelia.showcase.compose.extension.getBooleanExtra
import xyz.dravelia.showcase.compose.extension.getParcelableExtra
import xyz.dravelia.showcase.compose.extension.getStringExtra
import xyz.dravelia.showcase.compose.measurement.ShowcaseMeasurement
import xyz.dravelia.showcase.compose.preferences.ShowcasePreferences

class ShowcaseActivity : ComponentActivity() {

    private val logger = Logger.getLogger(ShowcaseActivity::class.java.simpleName)

    // Setting Running again recomposes too, so a new intent's showcase replaces the one shown.
    private var phase by mutableStateOf(ShowcasePhase.Ready, neverEqualPolicy())

    private val showcaseConfiguration: ShowcaseConfiguration?
        get() {
            // With no id, both getters return null, which makes Running finish the activity.
            val showcaseId = getStringExtra(SHOWCASE_ID) ?: return null

            return ShowcaseManager.getConfigurationOf(showcaseId)
        }

    private val showcaseLabel: ShowcaseLabel?
        get() {
            val showcaseId = getStringExtra(SHOWCASE_ID) ?: return null

            return ShowcaseManager.getLabelOf(showcaseId)
        }

    /**
     * Lazy because an activity has no usable context while its fields are being initialised.
     */
    private val showcasePreferences by lazy {
        ShowcasePreferences.getOrCreate(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // getIntent() keeps returning the launching intent unless it is replaced, and the getters
        // look up the id on every access, so this must come before the phase changes.
        setIntent(intent)

        phase = ShowcasePhase.Running
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // An enabled callback with an empty body consumes each back press, so back neither closes
        // the showcase nor navigates away.
        onBackPressedDispatcher.addCallback {
            // disables the back button
        }

        setContent {
            // Reading phase here subscribes this content to it, so each assignment to phase reruns
            // the when.
            when (phase) {
                ShowcasePhase.Ready -> {
                    logger.info("Showcase is ready")
                }

                ShowcasePhase.Running -> {
                    logger.info("Showcase is running")

                    val showcaseLabel = showcaseLabel
                    val showcaseConfiguration = showcaseConfiguration
                    val showcaseMeasurement = getParcelableExtra<ShowcaseMeasurement>(EXTRA_MEASUREMENT)

                    // Any null input finishes the activity before anything is drawn; the checks
                    // run label, then configuration, then measurement, so only the first missing
                    // one is logged.
                    when {
                        showcaseLabel == null -> {
                            logger.severe("Showcase label is null, finishing")
                            finish()
                            return@setContent
                        }

                        showcaseConfiguration == null -> {
                            logger.severe("Showcase configuration is null, finishing")
                            finish()
                            return@setContent
                        }

                        showcaseMeasurement == null -> {
                            logger.severe("Showcase measurement is null, finishing")
                            finish()
                            return@setContent
                        }

                        else -> applySystemBarsMode(showcaseConfiguration.systemBarsMode)
                    }

                    // The mask's callback is the route from Running to Finished.
                    MaskWithHole(showcaseLabel, showcaseConfiguration, showcaseMeasurement) {
                        advanceShowcase()
                    }
                }

                ShowcasePhase.Finished -> {
                    logger.info("Showcase has finished")

                    finish()
                }
            }
        }

        // A fresh launch and a recreation both start running; after recreation the intent still
        // holds the id and measurement.
        phase = ShowcasePhase.Running
    }

    internal fun advanceShowcase() {
        val showcaseId = getStringExtra(SHOWCASE_ID)
        val isInfiniteShowcase = getBooleanExtra(IS_INFINITE_SHOWCASE) ?: false

        // A missing infinite flag counts as false. For id "intro" launched as non-infinite, false
        // is stored under "intro" and shouldShowShowcase then returns false; launched as infinite,
        // nothing is written and it keeps showing.
        if (!isInfiniteShowcase && showcaseId != null) {
            showcasePreferences.setShouldShowShowcase(showcaseId, false)
        }

        phase = ShowcasePhase.Finished
    }

    companion object {
        private const val SHOWCASE_ID = "SHOWCASE_ID"
        private const val IS_INFINITE_SHOWCASE = "IS_INFINITE_SHOWCASE"
        private const val EXTRA_MEASUREMENT = "SHOWCASE_MEASUREMENT"

        fun launch(
            context: Context,
            showcaseId: String,
            isInfiniteShowcase: Boolean,
            showcaseMeasurement: ShowcaseMeasurement,
        ) {
            Intent(context, ShowcaseActivity::class.java).also {
                // NEW_TASK lets launch start the activity from a non-activity context, which
                // startActivity otherwise rejects.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.putExtra(SHOWCASE_ID, showcaseId)
                it.putExtra(IS_INFINITE_SHOWCASE, isInfiniteShowcase)
                it.putExtra(EXTRA_MEASUREMENT, showcaseMeasurement)
            }.apply {
                context.startActivity(this)
            }
        }
    }
}
