package xyz.dravelia.showcase.compose.configuration

/**
 * Controls the appearance of the system's status and navigation bars.
 */
enum class SystemBarsMode {
    /**
     * System bars are unchanged.
     */
    DEFAULT,


    /**
     * Makes the system bars light with dark icons and text.
     */
    LIGHT,

    /**
     * Makes the system bars dark with light icons and text.
     */
    DARK,

    /**
     * Makes the system bars invisible and hides them while the user interacts with the app.
     * Users can swipe from the edges to temporarily reveal the bars, after which they disappear again automatically.
     */
    IMMERSIVE
}
