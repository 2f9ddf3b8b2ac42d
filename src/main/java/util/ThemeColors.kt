package util

import com.all.social.video.downloader.R

/** The primary colour of each theme MainActivity offers, by the stored "pref_theme_color" index. */
object ThemeColors {
    @JvmField
    val colors = intArrayOf(
        R.color.theme_color_0, R.color.theme_color_1, R.color.theme_color_2, R.color.theme_color_3,
        R.color.theme_color_4, R.color.theme_color_5, R.color.theme_color_6, R.color.theme_color_7,
        R.color.theme_color_8, R.color.theme_color_9, R.color.theme_color_10, R.color.theme_color_11
    )
}
