/*
 * Loads the language once at construction, parsing a read that throws as null.
 */
package com.zenvetix.vpn.data

class LanguageSelection(private val preference: LanguagePreference) {
    var current: AppLanguage = AppLanguage.parse(runCatching { preference.read() }.getOrNull())
        private set

    // UI 只能在持久化成功后切换；失败不能制造只在当前进程存在的语言假象。
    fun save(choice: AppLanguage): Boolean {
        // Re-saving the current language skips the write.
        if (choice == current) return true
        // A write that throws counts as a failure and leaves current unchanged.
        val written = runCatching { preference.write(choice.tag) }.getOrDefault(false)
        if (!written) return false
        current = choice
        return true
    }
}
