package xyz.dravelia.showcase.compose.configuration

/**
 * Labels used by [Showcase]
 *
 * @param messageText The message of the showcase
 * @param closeText The close label of the showcase
 */
data class ShowcaseLabel(
    val messageText: String,
    val closeText: String
)
