/*
 * Any orientation other than portrait, including undefined, yields false.
 */
package xyz.dravelia.showcase.compose.extension

import android.content.res.Configuration

fun Configuration.isPortrait(): Boolean {
    return this.orientation == Configuration.ORIENTATION_PORTRAIT
}
