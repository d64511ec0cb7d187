/*
 * Collects one measured showcase step per launch intent and, once every step of a sequence has
 * arrived, shows the steps one at a time as a masked overlay. Each intent adds a measurement to a
 * map keyed by position, and when the map holds as many entries as the expected size, the phase
 * moves to Running. The Compose content observes the phase and renders the current step's label,
 * configuration and measurement. Closing a step advances, back rewinds, and after the last step a
 * non-infinite sequence is marked as not to be shown again before the activity finishes.
 */
package xyz.dravelia.showcase.compose.showcasesequence

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.BundleCompat
import xyz.dravelia.showcase.compose.ShowcaseManager
import xyz.dravelia.showcase.compose.component.MaskWithHole
import xyz.dravelia.showcase.compose.configuration.ShowcaseConfiguration
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel
import xyz.dravelia.showcase.compose.extension.applySystemBarsMode
import xyz.dravelia.showcase.compose.extension.getBooleanExtra
import xyz.dravelia.showcase.compose.extension.getIntExtra
import xyz.dravelia.showcase.compose.extension.getParcelableExtra
import xyz.dravelia.showcase.compose.extension.getStringExtra
import xyz.dravelia.showcase.compose.measurement.ShowcaseMeasurement
import xyz.dravelia.showcase.compose.preferences.ShowcasePreferences
import java.util.logging.Logger

internal class ShowcaseSequenceActivity : ComponentActivity() {

    private val logger = Logger.getLogger("ShowcaseSequenceActivity")
    /**
     * Keyed by step position; a second measurement for the same position overwrites the first, so
     * the sequence starts only once each distinct position from 0 has arrived.
     */
    private val measurements: MutableMap<Int, ShowcaseMeasurement> = mutableMapOf()

    private var showcaseId: String? = null
    /**
     * -1 marks a size not yet received; an empty map (size 0) never equals it, so processIntent
     * does not return early before the first step.
     */
    private var showcaseSize: Int = -1
    private var isInfiniteShowcase: Boolean = false
    private val showcasePreferences by lazy { ShowcasePreferences.getOrCreate(this) }

    private var currentShowcasePosition = 0
    /**
     * Compose state, so every assignment that changes the value recomposes the setContent block.
     */
    private var phase: ShowcaseSequencePhase by mutableStateOf(ShowcaseSequencePhase.Ready)

    companion object {
        private const val SHOWCASE_ID = "SHOWCASE_ID"
        private const val SHOWCASE_SIZE = "SHOWCASE_SIZE"
        private const val IS_INFINITE_SHOWCASE = "IS_INFINITE_SHOWCASE"

        private const val EXTRA_SHOWCASE_POSITION = "SHOWCASE_POSITION"
        private const val EXTRA_MEASUREMENT = "SHOWCASE_MEASUREMENT"

        fun launch(
            context: Context,
            showcaseId: String?,
            showcaseSize: Int?,
            isInfiniteShowcase: Boolean?,
            showcasePosition: Int,
            showcaseMeasurement: ShowcaseMeasurement,
        ) {
            val intent = Intent(context, ShowcaseSequenceActivity::class.java)
            // Needed when launch is called with a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // The id, size and infinite flag are optional, so later step launches can omit them
            // and keep the values already stored.
            showcaseId?.let { intent.putExtra(SHOWCASE_ID, it) }
            showcaseSize?.let { intent.putExtra(SHOWCASE_SIZE, it) }
            isInfiniteShowcase?.let { intent.putExtra(IS_INFINITE_SHOWCASE, it) }
            intent.putExtra(EXTRA_SHOWCASE_POSITION, showcasePosition)
            intent.putExtra(EXTRA_MEASUREMENT, showcaseMeasurement)

            context.startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent so the extras read by processIntent come from this step
        // rather than the first launch.
        setIntent(intent)
        processIntent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Back moves to the previous step instead of closing; on the first step it does nothing,
        // so back never dismisses the overlay.
        onBackPressedDispatcher.addCallback { rewindShowcase() }

        setContent {
            when (phase) {
                is ShowcaseSequencePhase.Ready -> {
                    // Nothing is drawn until processIntent or restored state switches the phase to
                    // Running.
                    logger.info("Showcase is ready")
                    // Wait for all showcase measurements
                }

                is ShowcaseSequencePhase.Running -> {
                    logger.info("Showcase $currentShowcasePosition is running")

                    val label = getShowcaseLabel()
                    val configuration = getShowcaseConfiguration()
                    val measurement = measurements[currentShowcasePosition]

                    // A missing label, configuration or measurement ends the whole sequence, not
                    // only the current step.
                    if (label == null) {
                        logger.severe("Showcase label is null, finishing")
                        finish()
                        return@setContent
                    }

                    if (configuration == null) {
                        logger.severe("Showcase configuration is null, finishing")
                        finish()
                        return@setContent
                    }

                    if (measurement == null) {
                        logger.severe("Showcase measurement is null, finishing")
                        finish()
                        return@setContent
                    }

                    applySystemBarsMode(configuration.systemBarsMode)

                    MaskWithHole(
                        label,
                        configuration,
                        measurement,
                        onCloseClick = ::advanceShowcase,
                    )
                }

                is ShowcaseSequencePhase.Finished -> {
                    logger.info("Showcase has finished")

                    finish()
                }
            }
        }

        if (savedInstanceState == null) {
            processIntent()
        } else {
            // Recreation brings back only the last intent, so the collected steps come from the
            // saved state.
            showcaseId = savedInstanceState.getString(SHOWCASE_ID)
            showcaseSize = savedInstanceState.getInt(SHOWCASE_SIZE, -1)
            isInfiniteShowcase = savedInstanceState.getBoolean(IS_INFINITE_SHOWCASE)
            currentShowcasePosition = savedInstanceState.getInt(EXTRA_SHOWCASE_POSITION)
            // With a size of -1 the range is empty and nothing is restored.
            for (position in 0 until showcaseSize) {
                BundleCompat.getParcelable(savedInstanceState, "${EXTRA_MEASUREMENT}_$position", ShowcaseMeasurement::class.java)
                    ?.let { measurements[position] = it }
            }
            // If some steps were never received before recreation, the phase stays Ready until the
            // remaining intents arrive.
            if (measurements.size == showcaseSize) {
                phase = ShowcaseSequencePhase.Running(currentShowcasePosition)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SHOWCASE_ID, showcaseId)
        outState.putInt(SHOWCASE_SIZE, showcaseSize)
        outState.putBoolean(IS_INFINITE_SHOWCASE, isInfiniteShowcase)
        outState.putInt(EXTRA_SHOWCASE_POSITION, currentShowcasePosition)
        measurements.forEach { (position, measurement) ->
            outState.putParcelable("${EXTRA_MEASUREMENT}_$position", measurement)
        }
    }

    private fun processIntent() {
        // After all steps are collected, further intents are ignored, including any new id or
        // size.
        if (measurements.size == showcaseSize) return

        getStringExtra(SHOWCASE_ID)?.let { showcaseId = it }
        getIntExtra(SHOWCASE_SIZE)?.let { showcaseSize = it }
        getBooleanExtra(IS_INFINITE_SHOWCASE)?.let { isInfiniteShowcase = it }

        // An intent without a measurement or position adds no step, but its id, size and flag
        // extras are still kept.
        val measurement = getParcelableExtra<ShowcaseMeasurement>(EXTRA_MEASUREMENT) ?: return
        val position = getIntExtra(EXTRA_SHOWCASE_POSITION) ?: return

        measurements[position] = measurement
        if (measurements.size == showcaseSize) {
            // currentShowcasePosition is 0 at this point, so display starts at the first step
            // whatever the arrival order: with size 3 and positions arriving as 2, 0, 1, the third
            // arrival starts Running(0).
            phase = ShowcaseSequencePhase.Running(currentShowcasePosition)
        }
    }

    internal fun advanceShowcase() {
        // With size 3, closing moves 0 to 1 and 1 to 2; at 2 the check 2 < 2 fails and the
        // sequence finishes.
        if (currentShowcasePosition < showcaseSize - 1) {
            currentShowcasePosition += 1
            phase = ShowcaseSequencePhase.Running(currentShowcasePosition)
        } else {
            showcaseId?.let {
                // Infinite sequences are never recorded, so they can be shown again.
                if (!isInfiniteShowcase) showcasePreferences.setShouldShowShowcase(it, false)
            }
            phase = ShowcaseSequencePhase.Finished
        }
    }

    private fun rewindShowcase() {
        if (currentShowcasePosition == 0) return

        currentShowcasePosition -= 1
        phase = ShowcaseSequencePhase.Running(currentShowcasePosition)
    }

    private fun getShowcaseConfiguration(): ShowcaseConfiguration? {
        val id = showcaseId ?: return null
        // The key joins id and position, e.g. id "home" at step 1 gives "home_1"; getShowcaseLabel
        // builds the same key.
        val configurationId = "${id}_${currentShowcasePosition}"
        return ShowcaseManager.getConfigurationOf(configurationId)
    }

    private fun getShowcaseLabel(): ShowcaseLabel? {
        val id = showcaseId ?: return null
        val labelId = "${id}_${currentShowcasePosition}"
        return ShowcaseManager.getLabelOf(labelId)
    }
}
