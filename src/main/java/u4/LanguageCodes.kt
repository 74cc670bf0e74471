package u4

import app.ui.AppLocaleManager

/**
 * The language codes a language answers to; the language picker lists the languages whose codes
 * hold the code it is given.
 */
fun codesFor(language: AppLocaleManager.AppLanguage): List<String> = listOf(language.header)
