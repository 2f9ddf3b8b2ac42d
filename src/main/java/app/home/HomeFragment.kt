/*
 * Runs the home screen: a URL input, a list of downloads, navigation buttons, an optional
 * first-open tutorial that highlights the download button, and banner, native and interstitial ad
 * hooks. onCreateView wires the list adapter, the LiveData observers and the result launchers,
 * then applies the launch arguments: either a supplied download URL or the tutorial with a
 * remotely configured demo link. onResume attaches the download-state listener and, unless a link
 * was just placed or the tutorial overlay is showing, pastes a supported clipboard URL after a
 * short delay; onPause detaches that listener. onClick routes button taps, and the download button
 * submits the input text directly or behind an interstitial, then logs tap counts.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.account.AccountState
import app.actions.DownloadAction
import app.adapter.DownloadsAdapter
import app.ads.AdsManager
import app.ads.AnalyticsHelper
import app.anim.IndexedAnimationFactory
import app.client.AnalyticsClient
import config.RemoteConfig
import app.di.ServiceLocator
import stats.ClickCounter
import app.databinding.FragmentHomeBinding
import app.download.AdUnits
import app.fade.FadeAnimationFactory
import app.handlers.ResultCallback
import app.json.JsonParser
import app.layout.ShowcaseLayoutListener
import config.RemoteConfigFetchListener
import app.media.MediaSourceUtils
import callbacks.CallbackObserver
import app.observers.LiveDataObserver
import app.shapes.TargetShape
import state.AppState
import app.target.ViewTarget
import app.tracking.AnalyticsTracker
import app.tutorial.TutorialShowcaseView
import app.util.ClipboardUtils
import app.viewmodel.DownloadingMediaViewModel
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the single click listener for the seven buttons registered in onCreateView, and onClick
 * tells them apart by reference identity.
 */
class HomeFragment : MainActivityFragment(), View.OnClickListener {


    /**
     * Assigned in onCreateView. onResume, onClick and the helpers below read it, so they rely on
     * the view having been created.
     */
    lateinit var binding: FragmentHomeBinding
    private val urlLiveData = MutableLiveData<String>()
    val isLoadingLiveData = MutableLiveData<Boolean>()
    /**
     * Attached in onResume and removed in onPause, so it only receives download-state changes
     * while the fragment is resumed.
     */
    private val downloadListener = DownloadStateListener(this)
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Starts empty. The account button sets it to "show_logout" or "show_login" depending on the
     * current login state, and its observer reacts to the new value.
     */
    private val accountPromptLiveData = MutableLiveData("")
    private val isProgressVisibleLiveData = MutableLiveData(false)

    private lateinit var requestLauncher: ActivityResultLauncher<Intent>
    /**
     * Setting a value here submits a URL. Both the launch-argument path and the download button
     * write to it, and the observer registered in onCreateView handles it.
     */
    val urlInputLiveData = MutableLiveData<String>()
    /**
     * Non-null only while the first-open tutorial exists. The download button hides it and clears
     * this reference.
     */
    private var tutorialShowcase: TutorialShowcaseView? = null
    /**
     * Set when a link was placed from the arguments or the demo link, so that the next onResume
     * skips the clipboard paste. onResume clears it afterwards, so only one resume is skipped.
     */
    private val urlPasted = AtomicBoolean(false)
    private var hasShownTutorial = false
    /**
     * Holds the remote-config demo link that was written into the input during the first-open
     * tutorial.
     */
    private var demoLink: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        AppState.logScreenView("HomeScreenView")
        binding = FragmentHomeBinding.inflate(
            inflater, container, false
        )

        binding.urlInput.setOnPasteClickListener(PasteClickListener(this, 0))

        val downloadManager = ServiceLocator.getApplication().downloadManager()
        val adapter = DownloadsAdapter(downloadManager, binding.rvList, 0, false)
        adapter.onItemClickListener = DownloadItemCallback(this, downloadManager, 0)
        adapter.onItemLongClickListener = DownloadItemCallback(this, downloadManager, 1)
        adapter.setMenuClickListener(HomeCallback(this, 5))
        adapter.setInfoClickListener(HomeCallback(this, 6))
        adapter.setActionClickListener(DownloadItemCallback(this, downloadManager, 2))

        adapter.layoutMode = 0
        adapter.refreshList()
        adapter.attach()
        binding.rvList.adapter = adapter
        // Removes the default item animations, so each change the adapter notifies is redrawn in
        // place without a cross-fade.
        binding.rvList.itemAnimator = null

        // The ViewModel is scoped to this fragment, and the AndroidViewModelFactory supplies it
        // with the Application.
        val homeFragmentViewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        val downloadingMediaViewModel = ViewModelProvider(this, homeFragmentViewModelFactory).get(
            DownloadingMediaViewModel::class.java)

        // Every observer here is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed, and a recreated view does not stack duplicate observers.
        downloadingMediaViewModel.observe(viewLifecycleOwner, HomeObserver(this, 0))

        urlLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, HomeCallback(this, 7)))
        isLoadingLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, HomeCallback(this, 8)))
        isProgressVisibleLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, HomeCallback(this, 0)))
        urlInputLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, HomeCallback(this, 1)))
        AccountState.loginState.observe(viewLifecycleOwner, LiveDataObserver(1, HomeCallback(this, 2)))

        // Observe accountPromptLiveData for login/logout
        accountPromptLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, HomeCallback(this, 3)))

        downloadManager.listener = HomeCallback(this, 4)

        // Activity-result launchers must be registered before the fragment reaches STARTED, and
        // onCreateView runs before that point.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(), ResultCallback(downloadManager, this, 7)
        )

        requestLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ResultCallback(this, 17)
        )


        binding.btnHistory.setOnClickListener(this)
        binding.btnExplore.setOnClickListener(this)
        binding.btnShortcut.setOnClickListener(this)
        binding.btnSettings.setOnClickListener(this)
        binding.btnAccount.setOnClickListener(this)
        binding.fabDownload.setOnClickListener(this)
        binding.btnPaste.setOnClickListener(this)

        AnalyticsHelper.observeLoadedAds(viewLifecycleOwner, HomeObserver(this, 1))

        // The cast requires the host to be MainActivity. If events is null, the observer is simply
        // not attached.
        val activity = requireActivity() as MainActivity
        activity.events?.let { events ->
            events.observe(viewLifecycleOwner, CallbackObserver(events, this, 2))
        }


        // A non-empty downloadUrl takes precedence over the first-open tutorial. An unsupported
        // URL is ignored and the tutorial is not shown. A view restored from saved state applies
        // neither again.
        arguments?.takeIf { savedInstanceState == null }?.let {
            // A missing key yields an empty string, which sends control to the first-open check
            // instead of the URL branch.
            val downloadUrl = it.getString("downloadUrl", "")
            val isFirstOpenHome = it.getBoolean("isFirstOpenHome", false)
            if (downloadUrl.isNotEmpty()) {
                if (MediaSourceUtils.isSupportedUrl(downloadUrl)) {
                    binding.urlInput.setText(downloadUrl)
                    // Assigning the LiveData submits the URL through its observer, rather than
                    // only filling the text field.
                    urlInputLiveData.value = downloadUrl
                    urlPasted.set(true)
                }
            } else if (isFirstOpenHome) {
                demoLink = RemoteConfig.getString("demo_video_link")
                binding.urlInput.setText(demoLink)
                // Marking the link as pasted stops the first onResume from overwriting the demo
                // link with clipboard text.
                urlPasted.set(true)

                // While the overlay is visible, isOverlayVisible() returns true. That blocks the
                // header buttons in onClick and the clipboard paste in onResume until the
                // tutorial's listener hides the overlay.
                binding.tutorialOverlay.visibility = View.VISIBLE

                binding.tutorialOverlay.setOnClickListener(OverlayClickListener())

                // Animation timing of the first tutorial can be tuned remotely
                val anim = RemoteConfig.getString("first_tut_anim_config")
                // These defaults stay in place when the config is empty or invalid. For example,
                // {"delay":800} gives delay 800 and fadeDuration 300.
                var delay = 500
                var fadeDuration = 300

                if (anim.isNotEmpty()) {
                    // A failure partway through keeps any value already assigned. For example, a
                    // valid delay followed by a non-numeric fade_duration keeps the new delay,
                    // because the failed cast throws only on the second key.
                    try {
                        val animConfig = JsonParser.toMap(anim)
                        if (animConfig.containsKey("delay")) {
                            delay = (animConfig["delay"] as Number).toInt()
                        }
                        if (animConfig.containsKey("fade_duration")) {
                            fadeDuration = (animConfig["fade_duration"] as Number).toInt()
                        }
                    } catch (ignored: Throwable) {
                        // fallback to defaults
                    }
                }

                val hostActivity = requireActivity()
                val tutorial = TutorialShowcaseView(hostActivity)
                tutorial.shapePadding = 10
                tutorial.dismissed = false
                tutorial.skipped = false
                tutorial.dismissOnTouch = false
                tutorial.shouldAnimate = true
                tutorial.alternateAnimation = false
                // These are base values. withDelay and withFadeDuration below are then called with
                // the remote or default delay and fade duration.
                tutorial.fadeDurationMillis = 300L
                tutorial.delayMillis = 0L
                tutorial.contentOffset = 0
                tutorial.overNavigation = false
                tutorial.showContent = true
                tutorial.setWillNotDraw(false)
                tutorial.listeners = ArrayList()
                // Once this listener runs, the overlay is gone, which re-enables the overlay-gated
                // buttons and the clipboard paste.
                tutorial.listeners.add(Runnable { binding.tutorialOverlay.visibility = View.GONE })
                tutorial.layoutListener = ShowcaseLayoutListener(tutorial)
                tutorial.viewTreeObserver.addOnGlobalLayoutListener(tutorial.layoutListener)
                // The view handles its own touches, and below it also handles clicks on its
                // dismiss and skip buttons.
                tutorial.setOnTouchListener(tutorial)
                tutorial.maskColor = Color.parseColor("#dd335075")
                // The view stays invisible until show() is called at the end of this setup.
                tutorial.visibility = View.INVISIBLE

                // With attachToRoot set to true, inflate returns the tutorial itself, so the
                // lookups below search the tutorial's subtree.
                val content = LayoutInflater.from(tutorial.context)
                    .inflate(R.layout.showcase_content, tutorial, true)
                tutorial.contentBox = content.findViewById(R.id.content_box)
                tutorial.titleView = content.findViewById<TextView>(R.id.tv_title)
                tutorial.contentView = content.findViewById<TextView>(R.id.tv_content)
                tutorial.dismissButton = content.findViewById<TextView>(R.id.tv_dismiss)
                    .apply { setOnClickListener(tutorial) }
                tutorial.skipButton = content.findViewById<TextView>(R.id.tv_skip)
                    .apply { setOnClickListener(tutorial) }

                TutorialShowcaseView.withDelay(tutorial, delay)
                TutorialShowcaseView.withFadeDuration(tutorial, fadeDuration)
                TutorialShowcaseView.applyStyle(tutorial)
                // Replaces the mask color parsed earlier with the color from the resource.
                TutorialShowcaseView.withMaskColor(
                    tutorial, ContextCompat.getColor(requireContext(), R.color.tutorial_download_bg))

                // Attach to the fab_download button for positioning
                tutorial.setTarget(ViewTarget(binding.fabDownload))

                TutorialShowcaseView.applyTouchMode(tutorial)
                TutorialShowcaseView.applyLayout(tutorial)
                TutorialShowcaseView.applyPosition(tutorial)

                // A circular-style target shape is only a fallback, used when none of the
                // preceding apply calls set a shape.
                if (tutorial.shape == null) {
                    tutorial.setShape(TargetShape(tutorial.target, 3))
                }
                if (tutorial.animationFactory == null) {
                    // alternateAnimation was set to false above, so IndexedAnimationFactory is
                    // used unless an apply call changed that flag.
                    if (!tutorial.alternateAnimation) {
                        tutorial.setAnimationFactory(IndexedAnimationFactory(8))
                    } else {
                        tutorial.setAnimationFactory(FadeAnimationFactory())
                    }
                }
                // The fallback above guarantees a shape here, and it receives the padding of 10
                // set earlier.
                tutorial.shape.setPadding(tutorial.shapePadding)
                tutorial.show(hostActivity)
                // Kept so that the download button can hide the tutorial.
                tutorialShowcase = tutorial
            }
        }

        // Show the banner only when the screen height (in dp) reaches the remote threshold
        val threshold = RemoteConfig.getLong("device_height_home_banner")
        val displayMetrics = DisplayMetrics()
        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        // Converts the height to dp. For example, 2400 px at density 3.0 gives 800, so the banner
        // shows when the threshold is 800 or lower.
        val deviceHeight = (displayMetrics.heightPixels / displayMetrics.density).toInt()
        if (threshold <= deviceHeight) {
            AnalyticsHelper.showBanner(requireActivity(), binding.adContainer)
        }
        AnalyticsHelper.observeAdEvents(viewLifecycleOwner, CallbackObserver(this, adapter, 3))

        return binding.root
    }

    override fun onDestroyView() {
        // Before the view goes, the adapter's callback into this fragment is cleared and the
        // RecyclerView drops the adapter.
        val adapter = binding.rvList.adapter
        if (adapter is DownloadsAdapter) {
            adapter.hostCallback = null
        }
        binding.rvList.adapter = null

        // Releases the home native ad and immediately starts loading a new one with the home ad
        // unit.
        AnalyticsHelper.releaseNativeAd("home")
        AnalyticsHelper.loadNativeAd(requireContext(),
                                        AdUnits.byScreen.get("home"),
                                        "home")

        for (source in MediaSourceUtils.sources) {
            source.reset()
        }

        // super is called last, so the binding is still usable in the steps above.
        super.onDestroyView()
    }


    override fun onPause() {
        MediaSourceUtils.downloadState.removeObserver(
            downloadListener)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with removeObserver in onPause, so the listener is attached only between resume
        // and pause.
        MediaSourceUtils.downloadState.observe(
            viewLifecycleOwner, downloadListener)
        if (view != null) {
            // Paste from the clipboard unless a link was already set or the tutorial is showing
            if (!urlPasted.get() && !isOverlayVisible()) {
                // pasteClipboardText re-checks the context, view, activity and removal state,
                // because the fragment may have changed during the 200 ms delay.
                view?.postDelayed({
                                      pasteClipboardText()
                                  }, 200)
            }
            // Cleared after the check, so a link placed from the arguments or demo link suppresses
            // exactly one paste.
            urlPasted.set(false)
        }
    }

    override val container: ViewGroup get() {
        return binding.adContainer
    }

    override fun onClick(view: View) {
        // The interaction is recorded even when the guard below returns early.
        markUserInteraction()
        if (activity == null || this.view == null || isRemoving) return
        val activity = requireActivity() as MainActivity
        // The header buttons do nothing while the tutorial overlay is visible, but the download
        // and paste buttons still work.
        if (binding.btnHistory === view && !isOverlayVisible()) {
            activity.showFragment(
                DownloadedHistoryFragment(), "FragmentDownloadedHistory", true)
        } else if (binding.btnShortcut === view && !isOverlayVisible()) {
            if (this.activity == null) return
            activity.openShortcut(null)

        } else if (binding.btnSettings === view && !isOverlayVisible()) {
            activity.showFragment(SettingsFragment(), "FragmentSettings", true)

        } else if (binding.btnExplore === view && !isOverlayVisible()) {
            activity.openExplore()


        } else if (binding.btnAccount === view && !isOverlayVisible()) {
            if (AccountState.isLoggedIn()) {
                accountPromptLiveData.value = "show_logout"
            } else {
                accountPromptLiveData.value = "show_login"
            }

        } else if (binding.fabDownload === view) {
            if (this.activity == null) return

            val inputUrl = binding.urlInput.text

            // Only an explicit false flag skips the ad, and a missing or non-Boolean flag becomes
            // null and falls through. While the tutorial overlay shows, the remote flag set to
            // false also submits directly. Otherwise, DownloadAction runs through the
            // interstitial.
            val showInterOnDownload = AnalyticsHelper.adFlags["show_inter_button_download"] as? Boolean
            if (showInterOnDownload != null && !showInterOnDownload) {
                urlInputLiveData.value = inputUrl
            } else if (isOverlayVisible() && !RemoteConfig.getBoolean("show_inter_click_tut_download")) {
                urlInputLiveData.value = inputUrl
            } else {
                AnalyticsHelper.showInterstitial(requireActivity(), "fab_download", DownloadAction(this, inputUrl, 4))
            }

            val remoteConfig = AdsManager.config()
            // A remote config fetch is started on every download tap, and its listener handles
            // completion.
            remoteConfig.fetch(1200L).addOnCompleteListener(RemoteConfigFetchListener(remoteConfig, 0))
            // The in-memory count drives the event name. The count going from 0 to 1 logs
            // first_click_fab_download, and later taps log click_fab_download.
            ClickCounter.fabClicks += 1L
            val tapCount = ClickCounter.fabClicks
            val isFirstDownload = 1L == tapCount
            val tapEventName =
                if (isFirstDownload) "first_click_fab_download" else "click_fab_download"
            try {
                // The failure is swallowed so that the tracker log and the rest of the handler
                // still run.
                AnalyticsClient.getInstance().logEvent(tapEventName, null)
            } catch (ignored: Throwable) {
            }
            AnalyticsTracker.logEvent(tapEventName, null)

            // Persist the click count
            AppState.preferences.edit().putLong("click_fab_download_count", tapCount).apply()
            // This is checked before the tutorial is hidden below, so a tap made during the
            // tutorial still logs click_tut_download.
            if (isOverlayVisible()) {
                try {
                    AnalyticsClient.getInstance().logEvent("click_tut_download", null)
                } catch (ignored: Throwable) {
                }
                AnalyticsTracker.logEvent("click_tut_download", null)
            }

            tutorialShowcase?.let { tutorial ->
                tutorial.hide()
                tutorialShowcase = null
            }
        } else if (binding.btnPaste === view) {
            // Pastes any clipboard text, unlike pasteClipboardText, which pastes only supported
            // URLs.
            val charSequence = ClipboardUtils.getClipboardText(requireContext())
            if (charSequence != null) {
                binding.urlInput.setText(charSequence.toString())
            }
        }
    }

    fun isOverlayVisible(): Boolean {
        // Reads the overlay's visibility rather than tutorialShowcase, and it needs the binding to
        // exist.
        return binding.tutorialOverlay.visibility == View.VISIBLE
    }

    fun pasteClipboardText() {
        // Returns quietly when the fragment is detached, when the clipboard is empty, or when the
        // view is gone.
        val charSequence = ClipboardUtils.getClipboardText(context ?: return)
        if (charSequence == null || view == null) return
        if (activity == null || isRemoving) return
        val url = charSequence.toString()
        if (MediaSourceUtils.isSupportedUrl(url)) binding.urlInput.setText(url)
    }

    fun markUserInteraction() {
        if (activity == null) return
        val mainActivity = requireActivity() as MainActivity
        // The flag is set on the host MainActivity and is shared with whatever else reads it
        // there.
        mainActivity.hadUserInteraction.set(true)
    }
}
