/*
 * Reads typed extras from the activity's launching intent and applies a system bar style to its
 * window. Each getter returns null when the key is missing. applySystemBarsMode gets an insets
 * controller for the window's decor view and, depending on the mode, changes icon appearance, bar
 * visibility or contrast enforcement.
 */
package xyz.dravelia.showcase.compose.extension

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import xyz.dravelia.showcase.compose.configuration.SystemBarsMode

/**
 * Reified T lets the class object be passed to the typed lookup on Android 13 and later. Older
 * versions fall back to the untyped deprecated call, which returns whatever is stored under the
 * key.
 */
inline fun <reified T : Parcelable> Activity.getParcelableExtra(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.intent.getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.intent.getParcelableExtra(key)
    }
}

fun Activity.getStringExtra(key: String): String? {
    return this.intent.getStringExtra(key)
}

fun Activity.getIntExtra(key: String): Int? {
    // The hasExtra check tells a missing key apart from a stored 0, which the default value alone
    // cannot do.
    return if (this.intent.hasExtra(key)) {
        this.intent.getIntExtra(key, 0)
    } else {
        null
    }
}

fun Activity.getBooleanExtra(key: String): Boolean? {
    // As with the Int getter, a missing key gives null rather than the false default.
    return if (this.intent.hasExtra(key)) {
        this.intent.getBooleanExtra(key, false)
    } else {
        null
    }
}

@Suppress("DEPRECATION")
fun Activity.applySystemBarsMode(systemBarsMode: SystemBarsMode) {
    val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)

    when (systemBarsMode) {
        SystemBarsMode.LIGHT -> {
            // LIGHT sets the light-appearance flags to true (dark icons), and DARK sets them to false.
            windowInsetsController.isAppearanceLightStatusBars = true

            // Below API 29 only the status bar icon flag changes. The navigation bar and its
            // contrast scrim are left untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
                windowInsetsController.isAppearanceLightNavigationBars = true
            }
        }

        SystemBarsMode.DARK -> {
            windowInsetsController.isAppearanceLightStatusBars = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
                windowInsetsController.isAppearanceLightNavigationBars = false
            }
        }

        SystemBarsMode.IMMERSIVE -> {
            // Hides both the status and navigation bars. A swipe brings them back only
            // temporarily, over the content.
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            windowInsetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        else -> {
            // Every other mode turns the system contrast scrims back on for API 29+. This undoes
            // the enforcement that LIGHT and DARK switch off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isStatusBarContrastEnforced = true
                window.isNavigationBarContrastEnforced = true
            }
        }
    }
}
