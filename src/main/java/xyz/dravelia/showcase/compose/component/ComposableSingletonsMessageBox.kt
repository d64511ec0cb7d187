/*
 * Holds one composable lambda that renders a MessageBox with fixed sample message and close text,
 * the default close button style, a zero inset on every side and the default size mode. Its close
 * callback does nothing, so the box is shown but cannot be dismissed.
 */
package xyz.dravelia.showcase.compose.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.dravelia.showcase.compose.configuration.ButtonStyle
import xyz.dravelia.showcase.compose.configuration.MessageBoxInsets
import xyz.dravelia.showcase.compose.configuration.MessageBoxSizeMode
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel
import xyz.dravelia.showcase.compose.configuration.buildShowcaseConfiguration

internal object ComposableSingletonsMessageBox {
    /**
     * The lambda is stored once on the object, but MaterialTheme is read each time it runs, so the
     * box colour and text style come from whatever theme wraps the call site.
     */
    val sampleMessageBox: @Composable () -> Unit =
        {
            MessageBox(
                modifier = Modifier,
                showcaseLabel =
                   ShowcaseLabel(
                       messageText = "Example message",
                       closeText = "Close",
                   ),
                showcaseConfiguration =
                   buildShowcaseConfiguration(
                       closeButtonStyle = ButtonStyle.DEFAULT,
                       messageBoxColor = MaterialTheme.colorScheme.surfaceContainer,
                       messageBoxPadding = MessageBoxInsets.all(0.dp),
                       messageBoxSizeMode = MessageBoxSizeMode.Default,
                       messageTextStyle = MaterialTheme.typography.labelLarge,
                   ),
                onCloseClick = {},
            )
        }
}
