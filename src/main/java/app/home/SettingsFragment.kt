/*
 * Builds the settings screen as one list: onCreateView fills a fresh SettingsAdapter with headers,
 * toggles and rows in display order. Each entry is bound to an action object that writes a
 * preference or navigates when used. Toggle values are read from shared preferences once, when the
 * list is built. The adapter is exposed so PremiumStatusObserver can later drop the upgrade rows.
 * The notification master toggle's action holds the adapter so it can enable or disable the two
 * rows placed directly after it.
 */
package app.home

import state.AppState
import app.ads.AnalyticsHelper
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.home.SettingsNavigationAction.Companion.HELP
import app.home.SettingsNavigationAction.Companion.LANGUAGE
import app.home.SettingsNavigationAction.Companion.REMOVE_ADS
import app.home.SettingsNavigationAction.Companion.SEND_FEEDBACK
import app.home.SettingsToggleAction.Companion.AUTO_ADD_TO_GALLERY
import app.home.SettingsToggleAction.Companion.DOWNLOAD_COMPLETED
import app.home.SettingsToggleAction.Companion.DOWNLOAD_FAILED
import app.home.SettingsToggleAction.Companion.DOWNLOAD_WITH_WIFI_ONLY
import app.home.SettingsToggleAction.Companion.MORE_APPS
import app.home.SettingsToggleAction.Companion.RATE_US
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import app.databinding.FragmentSettingsBinding
import prefs.PreferenceUtils
import billing.MainActivityState
import storage.PrefsProvider
import ui.SettingsAdapter
import utils.LanguageHelper

class SettingsFragment : MainActivityFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView and read by PremiumStatusObserver, so it must not be touched before
     * the view exists.
     */
    lateinit var adapter: SettingsAdapter
    private lateinit var binding: FragmentSettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppState.logScreenView("SettingsScreenView")

        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        // A new adapter per view creation means rows are rebuilt from scratch instead of being
        // appended to an old list.
        adapter = SettingsAdapter(layoutInflater)

        binding.recyclerView.adapter = adapter
        val context: Context = requireContext()

        //APPEARANCE
        val enableDarkTheme = PrefsProvider.prefs(context).contains(
            "pref_dark_mode"
        )
                && PrefsProvider.prefs(context).getBoolean(
            "pref_dark_mode",
            false
        )
        // Dark mode counts as on only when the key exists and holds true, so an unset key means
        // off. The target is this fragment because the DARK_MODE branch casts its target to
        // SettingsFragment. The trailing false is the same flag that is later passed as
        // !notificationDownload for the dependent notification rows.
        adapter.addToggle(
            R.drawable.ic_mode_night,
            context.getString(R.string.settings_dark_mode_title),
            enableDarkTheme,
            SettingsPreferenceAction(SettingsPreferenceAction.DARK_MODE, context, this),
            false
        )

        //DOWNLOAD
        adapter.addHeader(context.getString(R.string.settings_group_download))
        // Q is API 29, so on 29 and above the row is never shown and the stored value stays as
        // last written.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // the auto add preference is only shown below SDK 29
            adapter.addToggle(
                R.drawable.ic_library_add,
                context.getString(R.string.settings_auto_add_to_gallery),
                PrefsProvider.prefs(context).getBoolean("pref_auto_add_to_gallery", false),
                SettingsToggleAction(
                    context,
                    AUTO_ADD_TO_GALLERY
                ), false
            )
        }

        // Wi-Fi only defaults to true when unset, unlike auto-add, which defaults to false.
        adapter.addToggle(
            R.drawable.ic_wifi, context.getString(
                R.string.settings_download_with_wifi_only
            ),
            PrefsProvider.prefs(context).getBoolean("pref_download_with_wifi_only", true),
            SettingsToggleAction(
                context,
                DOWNLOAD_WITH_WIFI_ONLY
            ), false
        )

        // Upgrade / Remove ads settings
        val mainActivity = requireActivity() as MainActivity
        // billingManager can be null; in that case neither the upgrade rows nor the premium
        // observer are added.
        val billingState: MainActivityState? =
            mainActivity.billingManager

        if (billingState != null) {
            // Upgrade rows are added only when the user is not premium at build time; a later
            // switch to premium is handled by the observer below.
            if (!billingState.isPremium) {
                adapter.addHeader(
                    context.getString(R.string.settings_group_upgrade)
                )

                adapter.addItem(
                    R.drawable.icon_block,
                    context.getString(R.string.settings_remove_ads),
                    null,
                    SettingsNavigationAction(this, REMOVE_ADS)
                )
            }

            // Bound to viewLifecycleOwner, so observation stops when this view is destroyed and
            // resumes for the next one.
            billingState.observe(
                viewLifecycleOwner,
                PremiumStatusObserver(
                    billingState, this,
                    context
                )
            )
        }

        //NOTIFICATIONS
        // All notification toggles default to true when unset.
        val notificationDownload =
            PreferenceUtils.getBoolean(context, "pref_noti5_download", true)
        // The action gets the adapter, not the fragment, because NOTIFICATION_DOWNLOAD disables
        // position+1 and position+2. The completed and failed toggles must therefore stay the next
        // two rows added.
        adapter.addToggle(
            R.drawable.ic_notifications,
            context.getString(R.string.settings_group_notifications),
            notificationDownload,
            SettingsPreferenceAction(SettingsPreferenceAction.NOTIFICATION_DOWNLOAD, context, adapter),
            false
        )

        val notificationDownloadCompleted =
            PreferenceUtils.getBoolean(context, "pref_noti5_download_completed", true)
        // Starts disabled whenever the master notification toggle is off, matching what the master
        // toggle does when flipped.
        adapter.addToggle(
            null,
            context.getString(R.string.settings_noti5_download_completed),
            notificationDownloadCompleted,
            SettingsToggleAction(
                context,
                DOWNLOAD_COMPLETED
            ),
            !notificationDownload
        )

        val notificationDownloadFailed =
            PreferenceUtils.getBoolean(context, "pref_noti5_download_failed", true)

        adapter.addToggle(null, context.getString(
            R.string.settings_noti5_download_failed
        ), notificationDownloadFailed, SettingsToggleAction(
            context, DOWNLOAD_FAILED
        ), !notificationDownload)

        //OTHER
        adapter.addHeader(context.getString(R.string.settings_group_other))

        // A missing or empty code falls back to "en", so an unset preference looks up the resource
        // name "language_en_title".
        val languageCode: String = PrefsProvider.prefs(requireContext()).getString("pref_language_code", "")
            .takeUnless { it.isNullOrEmpty() } ?: "en"
        // The result is nullable and is passed as the row's secondary value unchanged.
        val languageValue: String? =
            LanguageHelper.getStringByName(context, "language_" + languageCode + "_title")

        adapter.addItem(
            R.drawable.icon_language, context.getString(R.string.settings_language),
            languageValue,
            SettingsNavigationAction(
                this,
                LANGUAGE
            )
        )
        // Rate us and More apps are plain rows, but they use SettingsToggleAction because its
        // run() handles RATE_US and MORE_APPS.
        adapter.addItem(
            R.drawable.icon_stars, context.getString(R.string.settings_rate_us),
            null,
            SettingsToggleAction(
                context,
                RATE_US
            )
        )
        adapter.addItem(
            R.drawable.ic_public, context.getString(R.string.settings_more_apps),
            null,
            SettingsToggleAction(
                context,
                MORE_APPS
            )
        )
        adapter.addItem(
            R.drawable.ic_feedback, context.getString(R.string.settings_feedback),
            null,
            SettingsNavigationAction(
                this,
                SEND_FEEDBACK
            )
        )
        // The two-argument constructor fixes the action to SHARE_APP with this fragment as target.
        adapter.addItem(
            R.drawable.ic_share,
            context.getString(R.string.settings_share_app),
            null,
            SettingsPreferenceAction(this, context)
        )

        adapter.addItem(
            R.drawable.ic_help_filled, context.getString(R.string.settings_how_to_use),
            null,
            SettingsNavigationAction(
                this,
                HELP
            )
        )

        // Set after all rows are added, so every row's click goes through SettingsItemListener.
        adapter.itemListener = SettingsItemListener(
            this
        )

        binding.backButton.setOnClickListener(this)

        // The banner goes into binding.container, the same view as container.
        AnalyticsHelper.showBanner(requireActivity(), binding.container)

        AnalyticsHelper.observeAdEvents(viewLifecycleOwner, SettingsAnalyticsCallback(
            1,
            this
        ))

        return binding.root
    }

    /**
     * Reads the lateinit binding, so it is only usable after onCreateView has run.
     */
    override val container: ViewGroup get() {
        return binding.container
    }

    override fun onClick(v: View) {
        // Ignores clicks once the fragment is detached, has no view or is being removed, so
        // requireActivity below cannot throw.
        if (activity == null || view == null
            || isRemoving
        ) {
            return
        }
        if (binding.backButton == v) {
            (requireActivity() as MainActivity).onBackPressed()
        }
    }
}
