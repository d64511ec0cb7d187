/*
 * Draws the showcase message card: a Surface styled from the configuration, holding the message
 * text and a close button. The button's Material 3 variant is chosen by closeButtonStyle. The
 * composable keeps no state, and every click on the button goes straight to onCloseClick. Colors,
 * elevation, text styles, margin, padding and size all come from the configuration. The caller's
 * modifier decides where the card sits.
 */
package xyz.dravelia.showcase.compose.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xyz.dravelia.showcase.compose.configuration.ButtonStyle
import xyz.dravelia.showcase.compose.configuration.MessageBoxSizeMode
import xyz.dravelia.showcase.compose.configuration.ShowcaseConfiguration
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel

/**
 * The margin lies outside the surface and the padding inside it. Default wraps the content, Custom
 * sets both width and height.
 */
@Composable
internal fun MessageBox(
    modifier: Modifier,
    showcaseLabel: ShowcaseLabel,
    showcaseConfiguration: ShowcaseConfiguration,
    onCloseClick: () -> Unit
) {
    // Default adds no size, so the surface wraps the column. Custom gives it a fixed width and
    // height.
    val sizeModifier = when (val sizeMode = showcaseConfiguration.messageBoxSizeMode) {
        MessageBoxSizeMode.Default -> Modifier
        is MessageBoxSizeMode.Custom -> Modifier.size(sizeMode.width, sizeMode.height)
    }

    // The margin padding comes before the size in the chain. A Custom size therefore measures the
    // surface inside the margin, and the margin adds space around it.
    Surface(
        modifier = modifier
            .padding(showcaseConfiguration.messageBoxMargin.toPaddingValues())
            .then(sizeModifier),
        color = showcaseConfiguration.messageBoxColor,
        shadowElevation = showcaseConfiguration.messageBoxElevation
    ) {
        // Arrangement and alignment only move the text and button when the surface is larger than
        // its content, as with a Custom size bigger than the texts.
        Column(
            modifier = Modifier.padding(showcaseConfiguration.messageBoxPadding.toPaddingValues()),
            verticalArrangement = showcaseConfiguration.messageBoxContentPosition.verticalArrangement,
            horizontalAlignment = showcaseConfiguration.messageBoxContentPosition.horizontalAlignment
        ) {
            Text(text = showcaseLabel.messageText, style = showcaseConfiguration.messageTextStyle)

            // One lambda serves all five button variants, so the close text has the same style
            // whichever variant is drawn.
            val closeContent: @Composable RowScope.() -> Unit = {
                Text(text = showcaseLabel.closeText, style = showcaseConfiguration.closeTextStyle)
            }

            // The branches cover every ButtonStyle, so a new style value needs its own branch
            // here.
            when (showcaseConfiguration.closeButtonStyle) {
                ButtonStyle.DEFAULT -> Button(onClick = onCloseClick, content = closeContent)
                ButtonStyle.TEXT -> TextButton(onClick = onCloseClick, content = closeContent)
                ButtonStyle.OUTLINED -> OutlinedButton(onClick = onCloseClick, content = closeContent)
                ButtonStyle.ELEVATED -> ElevatedButton(onClick = onCloseClick, content = closeContent)
                ButtonStyle.TONAL -> FilledTonalButton(onClick = onCloseClick, content = closeContent)
            }
        }
    }
}
