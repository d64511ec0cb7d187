/*
 * Stores, per showcase id, whether that showcase should still be shown, in one private
 * SharedPreferences file reached through a single shared instance.
 */
package xyz.dravelia.showcase.compose.preferences

import android.content.Context
import android.content.SharedPreferences

class ShowcasePreferences private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("showcase_preferences", Context.MODE_PRIVATE)

    fun setShouldShowShowcase(showcaseId: String, shouldShow: Boolean) {
        preferences.edit().putBoolean(showcaseId, shouldShow).apply()
    }

    fun shouldShowShowcase(showcaseId: String): Boolean {
        // An id that was never written reads as true, so each showcase shows until it is marked
        // false.
        return preferences.getBoolean(showcaseId, true)
    }

    fun clear() {
        // Clearing removes every stored flag, so all showcases read as showable again.
        preferences.edit().clear().apply()
    }

    companion object {
        @Volatile
        private var INSTANCE: ShowcasePreferences? = null

        fun getOrCreate(context: Context): ShowcasePreferences {
            return synchronized(this) {
                INSTANCE ?: ShowcasePreferences(context).also {
                    INSTANCE = it
                }
            }
        }
    }
}
