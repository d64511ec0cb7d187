/*
 * Phases ShowcaseActivity passes through: waiting, showing a showcase, closing.
 */
package xyz.dravelia.showcase.compose.showcase

enum class ShowcasePhase {
    Ready,
    Running,
    Finished,
}
