/*
 * Builds the language selection screen. It logs an entry event on first open, lists seven fixed
 * language codes, and preselects the stored language code or, failing that, the device language.
 * It also wires the apply button and loads the select_language native ad, which is released again
 * in onPause.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.adapter.LanguageListAdapter
import app.ads.AnalyticsHelper
import app.client.AnalyticsClient
import app.databinding.FragmentSelectLanguageBinding
import app.download.AdUnits
import app.tracking.AnalyticsTracker
import app.language.LanguageItem
import state.AppState
import storage.PrefsProvider
import java.util.Locale

class SelectLanguageFragment : Fragment() {
    lateinit var binding: FragmentSelectLanguageBinding

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments the screen counts as a first open, so entry events are logged.
        var isFirstOpen = true
        if (arguments != null) {
            isFirstOpen = requireArguments().getBoolean("isFirstOpen", true)
        }
        if (isFirstOpen) {
            // A failure from the first analytics client is swallowed, so the second logEvent still
            // runs.
            try {
                AnalyticsClient.getInstance().logEvent("enter_language_screen", null)
            } catch (ignored: Throwable) {
            }
            AnalyticsTracker.logEvent("enter_language_screen", null)
        }
        AppState.logScreenView("SelectLanguageScreenView")
        binding = FragmentSelectLanguageBinding.inflate(layoutInflater, viewGroup, false)

        val languages = listOf(
            LanguageItem("en"),
            LanguageItem("hi"),
            LanguageItem("de"),
            LanguageItem("pt"),
            LanguageItem("es"),
            LanguageItem("fr"),
            LanguageItem("ja")
        )

        var savedLanguage = PrefsProvider.prefs(requireContext())
            .getString("pref_language_code", "")

        // A null or empty stored code falls back to the default locale's language; on a device set
        // to German this gives "de".
        if (savedLanguage == null || savedLanguage.isEmpty()) {
            savedLanguage = Locale.getDefault().language
        }

        // Both branches above leave a non-null value, so the non-null assertion holds here.
        val adapter = LanguageListAdapter(savedLanguage!!, languages)
        val languageList = binding.rvLanguages
        languageList.setAdapter(adapter)

        AnalyticsHelper.observeLoadedAds(
            viewLifecycleOwner,
            SelectLanguageObserver(2, this)
        )

        binding.btnApply.setOnClickListener(ApplyLanguageClickListener(this, 8))

        AnalyticsHelper.loadNativeAd(
            requireContext(),
            AdUnits.byScreen["select_language"],
            "select_language"
        )

        AnalyticsHelper.observeAdEvents(
            viewLifecycleOwner,
            AdEventObserver()
        )

        return binding.root
    }

    /**
     * The ad is released on every pause, and onCreateView starts a new load the next time the view
     * is built.
     */
    override fun onPause() {
        AnalyticsHelper.releaseNativeAd("select_language")
        super.onPause()
    }
}
