package xyz.dravelia.showcase.compose.configuration

/**
 * Shape to display the hole created on mask.
 */
enum class HoleShape {
    /**
     * buildShowcaseConfiguration defaults to RECTANGLE, padded by holePadding (16.dp).
     */
    ROUNDED_RECTANGLE, RECTANGLE, CIRCLE
}
