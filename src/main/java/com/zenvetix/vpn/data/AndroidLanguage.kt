/*
 * Stores the chosen app language in user_preferences_v1 through a LanguagePreference backed by
 * SharedPreferences, and LanguageSelection resolves it. wrap builds a context whose configuration
 * uses that locale. save persists the choice first and applies it to UiText and the live resources
 * only if the write succeeded.
 */
package com.zenvetix.vpn.data

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration

object AndroidLanguage {
    private fun preference(context: Context): LanguagePreference {
        val preferences = context.getSharedPreferences("user_preferences_v1", Context.MODE_PRIVATE)
        return object : LanguagePreference {
            // Reads "language" first, then "app_language", then "locale"; writes go only to
            // "language".
            override fun read(): String? = preferences.getString("language", null)
                ?: preferences.getString("app_language", null)
                ?: preferences.getString("locale", null)
            // commit, not apply, so save can report whether the write reached storage.
            override fun write(tag: String) = preferences.edit().putString("language", tag).commit()
        }
    }
    fun current(context: Context): AppLanguage = LanguageSelection(preference(context)).current
    fun wrap(context: Context): Context {
        val language = current(context)
        UiText.language = language
        val configuration = Configuration(context.resources.configuration).apply { setLocale(language.locale) }
        return context.createConfigurationContext(configuration)
    }
    fun save(context: Context, choice: AppLanguage): Boolean {
        if (!LanguageSelection(preference(context)).save(choice)) return false
        UiText.language = choice
        // distinct avoids updating the same Resources twice when the given context already shares
        // the application's resources.
        listOf(context.resources, context.applicationContext.resources).distinct().forEach { resources ->
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(choice.locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return true
    }
}
