/*
 * Enumerates close-button variants; the configuration builder defaults to TEXT.
 */
package xyz.dravelia.showcase.compose.configuration

enum class ButtonStyle {
    DEFAULT,
    TEXT,
    OUTLINED,
    ELEVATED,
    TONAL
}
