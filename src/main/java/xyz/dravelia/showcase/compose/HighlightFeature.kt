/*
 * Wraps a target composable so that, after its layout, it measures the target's bounds in the
 * window and starts a full-screen showcase screen over it. The label and configuration reach that
 * screen through ShowcaseManager, keyed by the id, or by the id and position for a sequence step.
 * The id, flags and measurement travel in the launch itself. The preferences check comes first, so
 * a showcase already stored as seen never launches. The ShowcaseManager writes come before the
 * launch, so the started screen can read its label and configuration.
 */
package xyz.dravelia.showcase.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import xyz.dravelia.showcase.compose.configuration.ShowcaseConfiguration
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel
import xyz.dravelia.showcase.compose.configuration.buildShowcaseConfiguration
import xyz.dravelia.showcase.compose.measurement.ShowcaseMeasurement
import xyz.dravelia.showcase.compose.preferences.ShowcasePreferences
import xyz.dravelia.showcase.compose.showcase.ShowcaseActivity
import xyz.dravelia.showcase.compose.showcasesequence.ShowcaseSequenceActivity

/**
 * Shows [content] and, once it is laid out, highlights it unless [showcaseId] was already seen.
 * With [showcasePosition] and [showcaseSize] it is that step of a sequence sharing [showcaseId].
 * Bounds are taken in window pixels, so the hole lines up in the edge-to-edge showcase window.
 */
@Composable
fun HighlightFeature(
    showcaseId: String,
    showcaseLabel: ShowcaseLabel,
    showcaseConfiguration: ShowcaseConfiguration = buildShowcaseConfiguration(),
    isInfiniteShowcase: Boolean = false,
    showcasePosition: Int? = null,
    showcaseSize: Int? = null,
    content: @Composable () -> Unit,
) {
    // Read here during composition, because a CompositionLocal cannot be read inside the
    // positioning callback below.
    val context = LocalContext.current
    // Launches once each time this enters composition, not on every layout pass.
    val isLaunched = remember { booleanArrayOf(false) }

    Box(
        modifier = Modifier.onGloballyPositioned { coordinates ->
            if (isLaunched[0] ||
                !ShowcasePreferences.getOrCreate(context).shouldShowShowcase(showcaseId)
            ) return@onGloballyPositioned
            // Set before launching, so later layout passes, such as after a resize, return early.
            isLaunched[0] = true

            // Window coordinates include any padding around the target. The tests check this by
            // placing the target 20 dp and 30 dp in from the window edge.
            val bounds = coordinates.boundsInWindow()
            val measurement = ShowcaseMeasurement(bounds.left, bounds.top, bounds.width, bounds.height)

            // A sequence step is stored under the key ShowcaseSequenceActivity reads for it.
            val managerId = if (showcasePosition == null) showcaseId else "${showcaseId}_${showcasePosition}"
            ShowcaseManager.setLabelOf(managerId, showcaseLabel)
            ShowcaseManager.setConfigurationOf(managerId, showcaseConfiguration)

            if (showcasePosition == null) {
                // A single showcase passes no size or position.
                ShowcaseActivity.launch(context, showcaseId, isInfiniteShowcase, measurement)
            } else {
                // Each step starts its own launch. The sequence tests show the screen showing
                // nothing until showcaseSize steps have arrived.
                ShowcaseSequenceActivity.launch(
                    context, showcaseId, showcaseSize, isInfiniteShowcase, showcasePosition, measurement
                )
            }
        }
    ) {
        content()
    }
}
