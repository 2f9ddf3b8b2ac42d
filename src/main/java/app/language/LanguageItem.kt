package app.language

/** One language of the picker, by its ISO 639-1 code. */
data class LanguageItem(val code: String)
