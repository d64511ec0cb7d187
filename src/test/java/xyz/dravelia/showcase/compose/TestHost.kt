/*
 * Gives tests a resumed ComponentActivity whose content is composed under a MaterialTheme, as
 * HighlightFeature and the configuration builder need.
 */
package xyz.dravelia.showcase.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import org.robolectric.Robolectric

/** Composes [content] under a MaterialTheme in a new host activity, as an app would. */
internal fun host(content: @Composable () -> Unit): ComponentActivity =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also {
        it.setContent { MaterialTheme { content() } }
    }
