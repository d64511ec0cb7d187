/*
 * Keeps one registry, shared by every caller, of showcase labels and configurations in two
 * separate maps keyed by showcase id, so whatever was set under an id can be read back by that id.
 */
package xyz.dravelia.showcase.compose

import xyz.dravelia.showcase.compose.configuration.ShowcaseConfiguration
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel

internal object ShowcaseManager {

    private val showcaseLabels = mutableMapOf<String, ShowcaseLabel>()
    private val showcaseConfigurations = mutableMapOf<String, ShowcaseConfiguration>()

    fun setLabelOf(showcaseId: String, showcaseLabel: ShowcaseLabel) {
        showcaseLabels[showcaseId] = showcaseLabel
    }

    /**
     * Returns null when no label was set for the id; setting again under the same id replaces the
     * earlier value.
     */
    fun getLabelOf(showcaseId: String): ShowcaseLabel? = showcaseLabels[showcaseId]

    fun setConfigurationOf(showcaseId: String, showcaseConfiguration: ShowcaseConfiguration) {
        showcaseConfigurations[showcaseId] = showcaseConfiguration
    }

    fun getConfigurationOf(showcaseId: String): ShowcaseConfiguration? =
        showcaseConfigurations[showcaseId]
}
