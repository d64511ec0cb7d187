package xyz.dravelia.showcase.compose.configuration

/**
 * Possible position for the message_box that explain the highlight content.
 */
enum class MessageBoxAlignment {
    /**
     * Where the box sits; buildShowcaseConfiguration defaults to BOTTOM.
     */
    TOP, BOTTOM, START, END
}
