/*
 * Builds a screen with three highlighted targets spread evenly down a full-size column. Each
 * target is wrapped in HighlightFeature with its own label and configuration. The two texts share
 * the id "example_tour", a showcaseSize of 2 and positions 0 and 1, so they launch as two steps of
 * one sequence screen. The button has its own id and no position, so it launches a single showcase
 * screen. ExampleRun starts this activity and clicks through whatever showcases it launches.
 */
package xyz.dravelia.showcase.compose.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import xyz.dravelia.showcase.compose.HighlightFeature
import xyz.dravelia.showcase.compose.configuration.HoleShape
import xyz.dravelia.showcase.compose.configuration.MessageBoxAlignment
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel
import xyz.dravelia.showcase.compose.configuration.buildShowcaseConfiguration

/** A host app's screen: one single showcase on a button and a sequence of two on texts. */
class ExampleActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // No position, so this launches ShowcaseActivity with a rounded-rectangle
                    // hole.
                    HighlightFeature(
                        showcaseId = "example_save",
                        showcaseLabel = ShowcaseLabel("Save keeps your work", "Got it"),
                        showcaseConfiguration = buildShowcaseConfiguration(holeShape = HoleShape.ROUNDED_RECTANGLE)
                    ) {
                        // The click does nothing; the button only serves as a target.
                        Button(onClick = {}) { Text("Save") }
                    }
                    // Step 0 of the sequence, with a circular hole.
                    HighlightFeature(
                        showcaseId = "example_tour",
                        showcaseLabel = ShowcaseLabel("First, your inbox", "Next"),
                        showcaseConfiguration = buildShowcaseConfiguration(holeShape = HoleShape.CIRCLE),
                        showcasePosition = 0,
                        showcaseSize = 2
                    ) {
                        Text("Inbox")
                    }
                    // Step 1 puts its message box above the target.
                    HighlightFeature(
                        showcaseId = "example_tour",
                        showcaseLabel = ShowcaseLabel("Then, your archive", "Done"),
                        showcaseConfiguration = buildShowcaseConfiguration(
                            messageBoxAlignment = MessageBoxAlignment.TOP
                        ),
                        showcasePosition = 1,
                        showcaseSize = 2
                    ) {
                        Text("Archive")
                    }
                }
            }
        }
    }
}
