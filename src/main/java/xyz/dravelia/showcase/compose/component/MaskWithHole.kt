/*
 * Draws a tinted circle centred on a highlighted element with a cut-out around that element, and
 * places a message box beside it. The animation progress and the measure policy are both keyed on
 * the measurement, so a new target starts a fresh reveal from zero. The Canvas reads the animated
 * value while drawing, so the circle's radius grows on every frame. The policy positions the two
 * children through their layout ids.
 */
package xyz.dravelia.showcase.compose.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalConfiguration
import xyz.dravelia.showcase.compose.configuration.ShowcaseConfiguration
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel
import xyz.dravelia.showcase.compose.extension.isPortrait
import xyz.dravelia.showcase.compose.measurement.CANVAS_LAYOUT_ID
import xyz.dravelia.showcase.compose.measurement.MESSAGE_BOX_LAYOUT_ID
import xyz.dravelia.showcase.compose.measurement.buildHoleOffsetAndSize
import xyz.dravelia.showcase.compose.measurement.ShowcaseMeasurePolicy
import xyz.dravelia.showcase.compose.measurement.ShowcaseMeasurement

@Composable
fun MaskWithHole(
    showcaseLabel: ShowcaseLabel,
    showcaseConfiguration: ShowcaseConfiguration,
    showcaseMeasurement: ShowcaseMeasurement,
    onCloseClick: () -> Unit
) {
    val isPortrait = LocalConfiguration.current.isPortrait()

    // Progress runs from 0 to 1 and scales the circle's radius. Keying on the measurement creates
    // a new Animatable at 0 whenever the target changes.
    val sizePercentage = remember(showcaseMeasurement) { Animatable(0.0f) }

    // Rebuilt only when the measurement or configuration changes, so the layout keeps one policy
    // instance across recompositions.
    val measurePolicy = remember(showcaseMeasurement, showcaseConfiguration) {
        ShowcaseMeasurePolicy(
            showcaseMeasurement,
            showcaseConfiguration
        )
    }

    // Keyed on the same measurement as the Animatable, so each new target animates its own fresh
    // instance. If the measurement changes mid-animation, the running animation is cancelled.
    LaunchedEffect(showcaseMeasurement) {
        sizePercentage.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = showcaseConfiguration.maskAnimationDuration,
                easing = showcaseConfiguration.maskAnimationEasing
            )
        )
    }

    Layout(
        measurePolicy = measurePolicy,
        content = {
            // First item on the list will be on the back
            Canvas(
                modifier = Modifier
                    .layoutId(CANVAS_LAYOUT_ID)
                    .fillMaxSize()
            ) {
                val (holeOffset, holeSize) = buildHoleOffsetAndSize(
                    measurement = showcaseMeasurement,
                    padding = showcaseConfiguration.holePadding.toPx()
                )

                // Portrait uses the canvas height and landscape its width. For example, a height
                // of 2000, a percentage of 0.8 and progress of 0.5 give a radius of 800.
                val maskRadius = if (isPortrait) {
                    size.height * showcaseConfiguration.maskRelativeSizePercentage * sizePercentage.value
                } else {
                    size.width * showcaseConfiguration.maskRelativeSizePercentage * sizePercentage.value
                }

                // The oval is centred on the hole's centre. For example, an offset of (100, 200)
                // and a size of (40, 60) give a centre at (120, 230).
                val overlayPath = Path().apply {
                    addOval(
                        Rect(
                            holeOffset.copy(
                                x = holeOffset.x + (holeSize.width / 2f),
                                y = holeOffset.y + (holeSize.height / 2f)
                            ),
                            maskRadius
                        )
                    )
                }

                val holePath = buildHolePath(
                    shape = showcaseConfiguration.holeShape,
                    offset = holeOffset,
                    size = holeSize
                )

                // Draw the mask everywhere except inside the hole
                withTransform({
                    // With Difference, drawing inside the hole path is excluded, so the element
                    // under the hole stays uncovered while the rest of the circle is tinted.
                    clipPath(path = holePath, clipOp = ClipOp.Difference)
                }) {
                    drawPath(
                        path = overlayPath,
                        color = showcaseConfiguration.maskColor
                    )
                }
            }
            MessageBox(
                modifier = Modifier.layoutId(MESSAGE_BOX_LAYOUT_ID),
                showcaseLabel = showcaseLabel,
                showcaseConfiguration = showcaseConfiguration,
                onCloseClick = onCloseClick
            )
        }
    )
}
