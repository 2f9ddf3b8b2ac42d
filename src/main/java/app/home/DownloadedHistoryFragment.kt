/*
 * Shows the list of downloaded media with per-item actions, a layout toggle, and banner and native
 * ads. onCreateView builds the binding, view model and DownloadsAdapter, wires the item and header
 * listeners, and starts observers tied to the view lifecycle. The chosen layout is kept in the
 * layoutMode field and the pref_downloaded_list_layout preference, and setLayoutMode updates both
 * along with the adapter. onDestroyView detaches the adapter and reloads the native ad for the
 * next visit. The header buttons are dispatched in onClick, where the more-options popup is placed
 * above or below its button depending on the space left on screen.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.adapter.DownloadsAdapter
import app.ads.AnalyticsHelper
import callbacks.CallbackObserver
import config.RemoteConfig
import app.databinding.DownloadsBinding
import media.MediaInfo
import app.di.ServiceLocator
import app.download.AdUnits
import app.evnenix.MediaFileOperationDialog
import app.evnenix.OptionsPopup
import storage.PrefsProvider
import state.AppState
import app.viewmodel.DownloadedHistoryViewModel
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import java.util.concurrent.atomic.AtomicBoolean

class DownloadedHistoryFragment : MainActivityFragment(), View.OnClickListener {
    lateinit var binding: DownloadsBinding
    var viewModel: DownloadedHistoryViewModel? = null
    /**
     * Filled in from the preference on each onCreateView and written back by setLayoutMode; 0 when
     * nothing is stored.
     */
    @JvmField var layoutMode = DEFAULT_LAYOUT_MODE
    lateinit var adapter: DownloadsAdapter
    /**
     * Set back to true every time the view is created.
     */
    val needsAdapterSetup = AtomicBoolean(true)

    companion object {
        const val DEFAULT_LAYOUT_MODE: Int = 0

        @JvmStatic
        fun showMoreActionsDialog(fragment: DownloadedHistoryFragment, mediaInfo: MediaInfo?) {
            // Any dialog still attached under this tag is dismissed first, so only one actions
            // sheet is ever shown from this manager.
            val prevDialog = fragment.parentFragmentManager.findFragmentByTag("DialogMoreActionMediaInfo")
            if (prevDialog is DialogFragment) {
                prevDialog.dismiss()
            }
            MediaFileOperationDialog(mediaInfo).show(fragment.parentFragmentManager, "DialogMoreActionMediaInfo")
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.logScreenView("DownloadedHistoryScreenView")
        needsAdapterSetup.set(true)
        binding = DownloadsBinding.inflate(layoutInflater, viewGroup, false)

        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(DownloadedHistoryViewModel::class.java)

        val downloadManager = ServiceLocator.getApplication().downloadManager()

        layoutMode =
            PrefsProvider.prefs(requireContext())
                .getInt("pref_downloaded_list_layout", DEFAULT_LAYOUT_MODE)

        // The adapter takes the layout mode read just above, so a stored layout is applied before
        // the first items arrive.
        adapter = DownloadsAdapter(downloadManager, binding.rvList, layoutMode, true).apply {
            // Tap and long press each get a MediaItemAction, built with the two arguments in
            // opposite order.
            onItemClickListener = MediaItemAction(this@DownloadedHistoryFragment, downloadManager)
            onItemLongClickListener = MediaItemAction(downloadManager, this@DownloadedHistoryFragment)
            // The integer selects the action for each slot: 2 the actions sheet, 5 share, 1 delete
            // (after a confirmation), 6 rename.
            onMoreClickListener = MediaItemActions(this@DownloadedHistoryFragment, 2)
            onShareClickListener = MediaItemActions(this@DownloadedHistoryFragment, 5)
            onDeleteClickListener = MediaItemActions(this@DownloadedHistoryFragment, 1)
            onRenameClickListener = MediaItemActions(this@DownloadedHistoryFragment, 6)
            onHowToClickListener = ConfirmActions(this@DownloadedHistoryFragment, 0)
        }

        // The property is copied to a local so it can be smart-cast after the null check.
        val viewModel = viewModel
        if (viewModel != null) {
            // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed,
            // even while the fragment instance lives on.
            viewModel.downloadedMedia.observe(
                viewLifecycleOwner,
                DispatchingObserver(this, 0)
            )
        }

        binding.ivBack.setOnClickListener(this)
        binding.ivMore.setOnClickListener(this)
        binding.ivLanguage.setOnClickListener(this)
        binding.ivPremium.setOnClickListener(this)

        AnalyticsHelper.observeLoadedAds(
            viewLifecycleOwner,
            DispatchingObserver(this, 1)
        )

        // The cast assumes the host activity is MainActivity; when it has no billingManager, no
        // billing observer is added.
        val billingManager = (requireActivity() as MainActivity).billingManager
        if (billingManager != null) {
            billingManager.observe(viewLifecycleOwner, CallbackObserver(billingManager, this, 1))
        }

        // Only show the banner when the screen is tall enough for it
        val bannerHeight = RemoteConfig.getLong("device_height_history_banner")
        val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The screen height in dp is heightPixels divided by density and truncated: 2340 px at
        // density 3.0 gives 780, so the banner is shown only when the remote value is 780 or less.
        val deviceHeight = (displayMetrics.heightPixels / displayMetrics.density).toInt()
        if (bannerHeight <= deviceHeight) {
            AnalyticsHelper.showBanner(requireActivity(), binding.bannerContainer)
        }

        AnalyticsHelper.observeAdEvents(
            viewLifecycleOwner,
            DispatchingObserver(this, 2)
        )

        return binding.root
    }

    /**
     * The adapter's hostCallback is cleared and the adapter is detached before super, so the list
     * no longer refers back to this fragment after its view is gone.
     */
    override fun onDestroyView() {
        val listAdapter = binding.rvList.adapter
        if (listAdapter is DownloadsAdapter) {
            listAdapter.hostCallback = null
        }
        binding.rvList.setAdapter(null)
        // The native ad for the download_history key is released, then a fresh load is started for
        // the same key.
        AnalyticsHelper.releaseNativeAd("download_history")
        AnalyticsHelper.loadNativeAd(
            requireContext(),
            AdUnits.byScreen["download_history"],
            "download_history"
        )
        super.onDestroyView()
    }

    /**
     * Returns the banner container from the binding, so it must only be read while the binding is
     * set.
     */
    override val container: ViewGroup get() {
        return binding.bannerContainer
    }

    /**
     * adapter is lateinit, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun setLayoutMode(mode: Int) {
        layoutMode = mode
        adapter.let {
            it.layoutMode = mode
            it.rebuildItems()
            it.refreshList()
        }

        // The preference is written only while the fragment has a context; when detached, the mode
        // changes in memory and in the adapter but is not stored.
        if (context != null) {
            PrefsProvider.prefs(requireContext())
                .edit()
                .putInt("pref_downloaded_list_layout", mode)
                .apply()
        }
    }

    override fun onClick(view: View) {
        // Clicks are ignored when there is no activity, no view, or the fragment is being removed.
        if (activity != null && this.view != null && !isRemoving) {
            if (view === binding.ivBack) {
                (requireActivity() as MainActivity).onBackPressed()
                return
            }

            if (view === binding.ivMore) {
                if (context != null && activity != null && this.view != null && isAdded) {
                    // No popup is opened after the state has been saved.
                    if (isStateSaved) return
                    val rootView = this.view
                    // A PopupWindow needs the window token of an attached view, so nothing is
                    // shown until the root view is attached and visible.
                    if (rootView != null && rootView.windowToken != null && rootView.visibility == View.VISIBLE) {
                        val context = requireContext()
                        val optionsPopup = OptionsPopup(context, layoutMode)
                        optionsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        optionsPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        optionsPopup.setOutsideTouchable(true)
                        optionsPopup.setFocusable(true)
                        optionsPopup.setElevation(
                            context.resources.getDimensionPixelSize(R.dimen.options_pop_elevation).toFloat()
                        )

                        val location = intArrayOf(0, 0)
                        val optionsButton = binding.ivMore
                        optionsButton.getLocationInWindow(location)
                        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the
                        // content's natural height before the popup is shown.
                        val popupHeight = optionsPopup.contentView.run { measure(0, 0); measuredHeight }
                        val btnWidth = optionsButton.measuredWidth
                        val btnHeight = optionsButton.measuredHeight

                        // For example, with a 2000 px screen, a 600 px popup and a 120 px button
                        // the limit is 2000 - 600 - 60 = 1340. A button at y 1500 gets y offset
                        // -600 - 80 = -680 so the popup opens above it; otherwise the offset is
                        // -40.
                        if (location[1] > requireContext().resources.displayMetrics.heightPixels - popupHeight - (btnHeight / 2)) {
                            optionsPopup.showAsDropDown(optionsButton, -btnWidth, (-popupHeight) - (btnHeight * 2 / 3))
                        } else {
                            optionsPopup.showAsDropDown(optionsButton, -btnWidth, (-btnHeight) / 3)
                        }

                        // The listeners are attached right after the popup is shown.
                        optionsPopup.onLayoutChangedListener = MediaItemActions(this, 4)
                        optionsPopup.onSelectListener = ConfirmActions(this, 1)
                    }
                    return
                }
                return
            }

            if (view === binding.ivPremium) {
                if (activity != null) {
                    (requireActivity() as MainActivity).requestPurchase(null)
                }
                return
            }

            if (view === binding.ivLanguage) {
                (requireActivity() as MainActivity).showLanguageFragment()
            }
        }
    }
}
