/*
 * Pairs a vertical arrangement with a horizontal alignment for the message box; the builder
 * defaults to Top and End.
 */
package xyz.dravelia.showcase.compose.configuration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

data class MessageBoxContentPosition(
    val verticalArrangement: Arrangement.Vertical,
    val horizontalAlignment: Alignment.Horizontal
)
