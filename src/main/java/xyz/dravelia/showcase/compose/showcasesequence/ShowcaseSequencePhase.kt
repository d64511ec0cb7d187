/*
 * Phases of a sequence: awaiting steps, showing one position, or done.
 */
package xyz.dravelia.showcase.compose.showcasesequence

internal sealed interface ShowcaseSequencePhase {

    data object Ready : ShowcaseSequencePhase

    data class Running(val position: Int) : ShowcaseSequencePhase

    data object Finished : ShowcaseSequencePhase
}
