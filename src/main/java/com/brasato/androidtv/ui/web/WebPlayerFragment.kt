/*
 * Plays a playlist of local HTML slides by alternating two WebViews: each new slide loads into
 * whichever view is not selected, and timer states from WebViewModel drive the crossfade and the
 * move to the next slide. The cycle runs itemToShow → setWebContent (load the page and launch the
 * timer) → TimerState.Started (fade the switch view in or out, then clear the hidden view) → Tick
 * or MultiTriggerTick → AlmostFinished (request the next slide). The isSelected flag on each
 * WebView marks the slot holding the current slide, and every step reads it. Both views share one
 * WebViewClient and one WebChromeClient, and after a set number of swaps the idle view is
 * destroyed and rebuilt in place.
 */
package com.brasato.androidtv.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.brasato.androidtv.R
import com.brasato.androidtv.data.models.TimerLaunch
import com.brasato.androidtv.data.models.TimerState
import com.brasato.androidtv.databinding.FragmentWebPlayerBinding
import com.brasato.androidtv.ui.main.MainViewModel
import com.brasato.androidtv.ui.main.ResourcesState
import com.brasato.androidtv.ui.models.UiPlaylistItem
import com.brasato.androidtv.ui.models.UiSlide
import com.brasato.androidtv.ui.web.jsinterfaces.WebAppInterface
import com.brasato.androidtv.utils.Logger
import com.brasato.androidtv.utils.MemoryTelemetry
import com.brasato.androidtv.utils.backAndClear
import com.brasato.androidtv.utils.collectLatestLifecycleFlow
import com.brasato.androidtv.utils.collectLifecycleFlow
import com.brasato.androidtv.utils.color
import com.brasato.androidtv.utils.loadEmpty
import com.brasato.androidtv.utils.viewBinding

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Displays playlist slides as a dual-WebView slide-show with a crossfade transition.
 * The two WebViews take turns showing slides; the idle one is recycled periodically.
 */
class WebPlayerFragment : Fragment(R.layout.fragment_web_player) {

    private val binding: FragmentWebPlayerBinding by viewBinding(FragmentWebPlayerBinding::bind)
    private val viewModel: WebViewModel by viewModel()
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val logger: Logger by inject()

    /**
     * Slot whose view sits underneath; it stays at full alpha while the switch view fades over it.
     * recycleWebView can replace this reference, so always read it fresh and never cache it.
     */
    private var mainWebView: WebView? = null
    /**
     * Slot that is faded over the main view. Alpha 1 shows its slide and alpha 0 shows the main
     * slide.
     */
    private var switchWebView: WebView? = null
    /**
     * Page-control interface for the main slot. configureWebView rebuilds it whenever that slot's
     * WebView is recreated, so it always matches the current mainWebView.
     */
    private var interfaceWeb: WebAppInterface? = null
    private var interfaceWebSwitch: WebAppInterface? = null
    /**
     * Copy of the debug flag that the shared client's onPageFinished reads. The resState collector
     * keeps it in step with mainViewModel.
     */
    private var isDebugForBuild: Boolean = false
    /**
     * Last reported connectivity. configureWebView reads it so a recycled WebView starts with the
     * right cache mode.
     */
    private var isInternetAvailable: Boolean = false

    /**
     * Set when a slide URL is loaded. The client callbacks subtract it from the current time to
     * log load durations.
     */
    private var millisLoadingStarted = 0L

    /* Shared clients reused for every WebView (incl. recycled ones). */
    private var sharedWebViewClient: WebViewClient? = null
    /**
     * Both shared clients are created lazily by the first configureWebView call and are then
     * handed to every WebView, including rebuilt ones.
     */
    private var sharedWebChromeClient: WebChromeClient? = null
    /**
     * Counts finished crossfades. onWebViewIdle uses it to decide when a slot is recycled.
     */
    private var swapCounter: Int = 0

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both WebViews come from the layout. Later code reaches them only through these nullable
        // fields, because recycling swaps in new instances.
        mainWebView = binding.web
        switchWebView = binding.webSwitch

        mainWebView?.loadEmpty()
        switchWebView?.loadEmpty()

        setupView()
        observeValues()

        // Setup must come before this call. The views need their clients and interfaces, and the
        // observers must be registered, before the first slide arrives.
        viewModel.loadPlaylist(isFirstLoad = true)
    }

    override fun onDestroyView() {
        // Clears the keep-screen-on flag that setupView set, so it does not outlive this view.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel.jobUpdatePlaylist?.cancel()

        // Detach and destroy the WebViews instead of leaving them around.
        mainWebView?.let { destroyWebView(it) }
        // Each view is destroyed before super.onDestroyView, while the binding still holds it. The
        // fields are then nulled so that late callbacks see no view.
        switchWebView?.let { destroyWebView(it) }
        mainWebView = null
        switchWebView = null

        super.onDestroyView()
    }

    /**
     * Stops, detaches and destroys a WebView.
     */
    private fun destroyWebView(webView: WebView) {
        try {
            // Loading is stopped and the page blanked before the view is removed and destroyed.
            // The view is detached from its parent before destroy() is called. Any exception is
            // logged instead of being rethrown.
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.clearHistory()
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            logger.logException(Logger.Tags.Web, e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the playlist polling. onDestroyView cancels the same job.
        viewModel.updatePlaylistPoll()
    }

    private fun setupView() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.btnSkip.isEnabled = true

        binding.btnSkip.setOnClickListener {
            // In builds without debug mode the button does nothing.
            if (!mainViewModel.resState.value.isDebug) return@setOnClickListener
            // Skip is launched against whichever slot is showing. A missing switch view counts as
            // the main slot.
            viewModel.launchTimer(TimerLaunch.Skip, switchWebView?.isSelected ?: false)
            binding.timerValue.requestFocus()
        }

        // The initial state is applied with jumpToState, which does not animate. Later changes in
        // the resState collector animate over 500 ms.
        isDebugForBuild = mainViewModel.resState.value.isDebug

        if (isDebugForBuild) {
            binding.root.jumpToState(R.id.web_debug_enabled)
        } else {
            binding.root.jumpToState(R.id.web_debug_disabled)
        }

        configureWebView(mainWebView, false)
        configureWebView(switchWebView, true)
    }

    private fun observeValues() {
        // TimerState.Tick only updates the countdown. MultiTriggerTick also advances the page
        // inside the selected slot through its interface. AlmostFinished requests the next slide,
        // and that slide arrives through itemToShow. Started runs the 400 ms crossfade for the
        // slot that has just been loaded.
        viewModel.timerState.observe(viewLifecycleOwner) { state ->
            logger.logTag(Logger.Tags.Web, "collected $state")
            if (state is TimerState.Tick) {
                binding.timerValue.text = state.secondsLeft.toString()
            } else if (state is TimerState.MultiTriggerTick) {
                binding.timerValue.text = state.secondsLeft.toString()

                if (mainWebView?.isSelected == true) interfaceWeb?.triggerNext()
                if (switchWebView?.isSelected == true) interfaceWebSwitch?.triggerNext()
            } else if (state == TimerState.AlmostFinished) {
                binding.timerValue.text = "1"
                viewModel.loadNextSlide()
            } else if (state is TimerState.Started) {
                // The switch view fades to alpha 1 to cover main, or to alpha 0 to reveal main.
                // After the fade, the view that is now hidden is cleared and reported as idle.
                // Only then is it known to be off screen.
                if (state.isSwitchSelected) {
                    switchWebView?.animate()?.setDuration(400)?.alpha(1f)?.withEndAction {
                        try {
                            logger.logTag(Logger.Tags.NextSlide, "step6 selected SWITCH, went back on MAIN")
                            logger.logTag(Logger.Tags.NextSlide, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<")
                            mainWebView?.backAndClear()
                            onWebViewIdle(switchSlot = false)
                        } catch (e: Exception) {
                        }
                    }?.start()
                } else {
                    switchWebView?.animate()?.setDuration(400)?.alpha(0f)?.withEndAction {
                        try {
                            logger.logTag(Logger.Tags.NextSlide, "step6 selected MAIN, went back on SWITCH")
                            logger.logTag(Logger.Tags.NextSlide, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<")
                            switchWebView?.backAndClear()
                            onWebViewIdle(switchSlot = true)
                        } catch (e: Exception) {
                        }
                    }?.start()
                }
            }
        }

        // After the slide loads, the debug panel shows the file name (the last path segment) and
        // the whole playlist. The entry whose position equals the slide's index is coloured with
        // colorPrimary, and a separator follows every entry, including the last.
        viewModel.itemToShow.observe(viewLifecycleOwner) {
            if (it != null) {
                setWebContent(it)
                if (mainViewModel.resState.value.isDebug) {
                    binding.currentItem.text = getString(R.string.buildable_current_item, it.filePath?.split("/")?.lastOrNull() ?: "")

                    val separator = getString(R.string.item_arrow_separator)
                    val itemsText = SpannableStringBuilder()
                    viewModel.playlistItems?.forEachIndexed { index: Int, uiPlaylistItem: UiPlaylistItem ->
                        val itemName = when (uiPlaylistItem) {
                            is UiPlaylistItem.Category -> getString(R.string.buildable_message, uiPlaylistItem.id, uiPlaylistItem.playAll)
                            is UiPlaylistItem.Module -> getString(R.string.buildable_module, uiPlaylistItem.id)
                        }
                        if (it.index == index) {
                            val fcs = ForegroundColorSpan(requireContext().color(R.color.colorPrimary))
                            val start = itemsText.length
                            itemsText.append(itemName)
                            // The span covers only the text appended for this entry. start is the
                            // builder length before the append, so the colour does not spill into
                            // the separator.
                            itemsText.setSpan(fcs, start, itemsText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        } else {
                            itemsText.append(itemName)
                        }
                        itemsText.append(separator)
                    }
                    binding.playlistItems.text = itemsText
                }
            }
        }

        // Keeps the cached debug flag and the layout state in step with mainViewModel. Here the
        // change animates over 500 ms.
        collectLatestLifecycleFlow(mainViewModel.resState) {
            isDebugForBuild = it.isDebug
            if (it.isDebug) {
                binding.root.transitionToState(R.id.web_debug_enabled, 500)
            } else {
                binding.root.transitionToState(R.id.web_debug_disabled, 500)
            }
        }

        // Show a status message when there is no content for this player.
        viewModel.displayState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PlayerDisplayState.NoContent -> showStatusMessage(
                    getString(R.string.no_content_message, state.playerName)
                )
                // Content needs no action here. The overlay is hidden later, by onContentVisible
                // from the page or by the delayed hide in onPageCommitVisible.
                PlayerDisplayState.Content -> {
                    // Nothing to do; the overlay is hidden once a page is shown.
                }
            }
        }

        // Cache mode depends on live internet availability.
        collectLatestLifecycleFlow(mainViewModel.connectionAvailable) {
            // Stores the flag for views created later and applies it to both current views at
            // once.
            this.isInternetAvailable = it
            mainWebView?.applyCacheMode(isInternetAvailable)
            switchWebView?.applyCacheMode(isInternetAvailable)
        }

        collectLifecycleFlow(viewModel.recreateActivityFlow) { reason ->
            logger.logTag(Logger.Tags.Web, "Recreating activity (reason: $reason)")
            // Only recreate while the fragment is still attached.
            if (isAdded) activity?.recreate()
        }
    }

    // region WebView configuration

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(webView: WebView?, isSwitchSlot: Boolean) {
        // A null view is ignored. Otherwise the view is reset to unselected, so a configured slot
        // never counts as showing a slide.
        webView ?: return
        webView.isSelected = false

        webView.settings.applyWebSettings()

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.applyCacheMode(isInternetAvailable)

        // Reuses the shared clients when they exist. The client's callbacks read fragment fields,
        // so one instance serves every slot.
        val client = sharedWebViewClient ?: buildWebViewClient().also { sharedWebViewClient = it }
        val chromeClient = sharedWebChromeClient ?: WebChromeClient().also { sharedWebChromeClient = it }

        webView.webViewClient = client
        webView.webChromeClient = chromeClient

        // The interface calls back into launchMultiTimer and hideStatusOverlay. It is stored in
        // the field for the slot that is passed in, which replaces any interface from a recycled
        // view.
        val jsInterface = WebAppInterface.buildFor(
            webView = webView,
            timerLaunch = { duration, multiplier -> launchMultiTimer(duration, multiplier) },
            onContentVisible = { hideStatusOverlay() },
        )

        if (isSwitchSlot) interfaceWebSwitch = jsInterface
        else interfaceWeb = jsInterface

        // The listener consumes every touch event, so the page cannot be scrolled or clicked.
        webView.setOnTouchListener { _, _ -> true }
    }

    /* One client shared by every WebView, including recycled ones. */
    private fun buildWebViewClient(): WebViewClient = object : WebViewClient() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            // about:blank is loaded when a view is cleared or recycled, so it is skipped to avoid
            // polishing or timing a page that is not a slide.
            if (url == "about:blank") return
            // Runs the video and CSS script as soon as the page is first drawn. A delayed hide is
            // also scheduled, so the overlay goes away even if the page never signals that content
            // is visible.
            if (view != null) view.injectSlidePolish()
            // Hide the status overlay a while after the page is shown.
            view?.postDelayed({ hideStatusOverlay() }, OVERLAY_FALLBACK_HIDE_MS)
            val timeDiff = System.currentTimeMillis() - millisLoadingStarted
            logger.logTag(Logger.Tags.NextSlide, "step5 page commit visible(${timeDiff}ms) for url: $url")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url == "about:blank") return
            val timeDiff = System.currentTimeMillis() - millisLoadingStarted
            if (isDebugForBuild) {
                Toast.makeText(context, "Loading was ${timeDiff}ms", Toast.LENGTH_SHORT).show()
            }
            logger.logTag(Logger.Tags.NextSlide, "step5 page finished(${timeDiff}ms) for url: $url")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Errors in subresources are ignored. Only a failed main document skips to the next
            // slide, which stops a broken slide from holding the screen.
            if (request?.isForMainFrame != true) return

            val url = request.url?.toString() ?: ""
            logger.logTag(
                Logger.Tags.Web,
                "WebView error on main frame: code=${error?.errorCode} description=${error?.description} url=$url — skipping to next slide"
            )

            viewModel.loadNextSlide()
        }

        // When the renderer process is gone, recreating the activity rebuilds
        // both WebView slots from scratch.
        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            logger.logTag(
                Logger.Tags.Web,
                "Render process gone (didCrash=${detail?.didCrash()}, priority=${detail?.rendererPriorityAtExit()}), recreating activity"
            )
            // Returning true tells WebView that the app has handled the renderer loss. The
            // activity is recreated only while the fragment is still added.
            if (isAdded) activity?.recreate()
            return true
        }
    }

    private fun WebSettings.applyWebSettings() {
        javaScriptEnabled = true
        useWideViewPort = true
        allowFileAccess = true

        @Suppress("DEPRECATION")
        allowUniversalAccessFromFileURLs = true
        @Suppress("DEPRECATION")
        domStorageEnabled = true

        /* Let videos start playing without a user gesture. */
        mediaPlaybackRequiresUserGesture = false

        // Applied after the other settings, so it changes the user agent of every configured view,
        // recycled ones included.
        setDesktopAgent()
    }

    private fun WebSettings.setDesktopAgent() {
        // Replaces the first parenthesised platform segment with a fixed desktop one; "Mozilla/5.0
        // (Linux; Android 11) AppleWebKit" becomes "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit".
        // If there is no '(' or no ')' after it, substring throws, the exception is swallowed and
        // the agent keeps its original text. The suffix is appended in both cases.
        var ua = userAgentString
        try {
            val s = ua.substring(ua.indexOf('('), ua.indexOf(')') + 1)
            ua = ua.replace(s, "(X11; Linux x86_64)")
        } catch (e: Exception) {
        }
        userAgentString = "$ua electron/28.0.0"
    }

    private fun WebView.applyCacheMode(isInternetAvailable: Boolean) {
        // When online, pages always come from the network. When offline, cached copies are used
        // where they exist.
        settings.cacheMode = if (isInternetAvailable) WebSettings.LOAD_NO_CACHE else WebSettings.LOAD_CACHE_ELSE_NETWORK
    }

    // endregion

    // region Slide content

    private fun setWebContent(item: UiSlide) {
        // A duration of 0 is treated as 10. Any other value, negative ones included, is passed on
        // as given.
        val duration = if (item.duration == 0) 10 else item.duration

        MemoryTelemetry.recordSlide(item.filePath.orEmpty())

        val mainHolder = mainWebView
        val switchHolder = switchWebView
        // Nothing is loaded and no timer starts unless both slots exist.
        if (mainHolder == null || switchHolder == null) return

        // The slide goes into the slot that is not selected, so the two slots alternate. If main
        // is showing, the switch view loads the new slide, and the other way round. The page
        // counter and duration of that slot's interface are reset before the URL loads.
        if (!mainHolder.isSelected) {
            logger.logTag(Logger.Tags.Web, "set MAIN(${item.filePath})")
            logger.logTag(Logger.Tags.NextSlide, "step4 Loaded link to MAIN")
            millisLoadingStarted = System.currentTimeMillis()
            interfaceWeb?.resetPages()
            interfaceWeb?.setDuration(duration)

            mainHolder.onResume()
            mainHolder.loadUrl("file:///${item.filePath}")

            switchHolder.isSelected = false
            // The selection flips here, right after the load starts. From this point the new slot
            // counts as selected, even though the crossfade has not yet begun.
            mainHolder.isSelected = true
        } else {
            logger.logTag(Logger.Tags.Web, "set SWITCH(${item.filePath})")
            logger.logTag(Logger.Tags.NextSlide, "step4 Loaded link to SWITCH")
            millisLoadingStarted = System.currentTimeMillis()
            interfaceWebSwitch?.resetPages()
            interfaceWebSwitch?.setDuration(duration)

            switchHolder.onResume()
            switchHolder.loadUrl("file:///${item.filePath}")

            mainHolder.isSelected = false
            switchHolder.isSelected = true
        }

        // The timer receives the new selection. When it reaches Started, this flag picks the
        // direction of the fade.
        viewModel.launchTimer(TimerLaunch.Launch(duration), switchHolder.isSelected)
    }

    // endregion

    // region Status overlay

    private fun showStatusMessage(message: String) {
        binding.statusOverlay.text = message
        binding.statusOverlay.visibility = View.VISIBLE
    }

    // Hides the status overlay. internal: also invoked by WebAppInterface
    // via callback.
    internal fun hideStatusOverlay() {
        try {
            // The check skips needless visibility writes. The catch covers calls that arrive after
            // the binding is gone, since the interface and delayed posts can fire late.
            if (binding.statusOverlay.visibility != View.GONE) {
                binding.statusOverlay.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Ignore when the view is no longer available.
        }
    }

    // endregion

    // region Per-slide page polish

    /* Injects CSS that hides video controls into the page and every iframe,
       starts the videos it finds, and calls AndroidBridge.contentVisible() once
       a video plays, when no video shows up, or after a timeout at the latest. */
    private fun WebView.injectSlidePolish() {
        try {
            // The script runs once per page and ends with AndroidBridge.contentVisible(). The done
            // flag makes sure it fires only once. Styles and video hooks are added only once per
            // document and per video, using marker properties. Iframes are scanned recursively,
            // and frames that cannot be read are skipped. A MutationObserver re-scans new nodes
            // for 4 s. A page without video signals after one more scan at 600 ms, and every page
            // signals by 3 s at the latest.
            evaluateJavascript(
                """(function(){
  var done=false;
  function signal(){ if(done) return; done=true; try{ AndroidBridge.contentVisible(); }catch(e){} }
  var CSS='video{background-color:#000 !important;}'+
    'video::-webkit-media-controls,'+
    'video::-webkit-media-controls-overlay-play-button,'+
    'video::-webkit-media-controls-start-playback-button'+
    '{display:none !important;opacity:0 !important;-webkit-appearance:none !important;}';
  function applyCss(doc){
    try{
      if(!doc||doc.__mmCss) return; doc.__mmCss=1;
      var s=doc.createElement('style'); s.textContent=CSS;
      (doc.head||doc.documentElement).appendChild(s);
    }catch(e){}
  }
  function docs(){
    var out=[];
    function collect(doc){
      if(!doc) return; out.push(doc);
      var fr=doc.getElementsByTagName('iframe');
      for(var i=0;i<fr.length;i++){ try{ collect(fr[i].contentDocument); }catch(e){} }
    }
    try{ collect(document); }catch(e){}
    return out;
  }
  function scan(){
    var hasVideo=false;
    docs().forEach(function(doc){
      applyCss(doc);
      var vids=doc.getElementsByTagName('video');
      for(var i=0;i<vids.length;i++){
        hasVideo=true;
        var v=vids[i];
        if(v.__mmHook) continue; v.__mmHook=1;
        try{ var p=v.play(); if(p&&p.catch) p.catch(function(){}); }catch(e){}
        v.addEventListener('playing',signal,{once:true});
        v.addEventListener('timeupdate',signal,{once:true});
      }
    });
    return hasVideo;
  }
  var hadVideo=scan();
  try{
    var obs=new MutationObserver(function(){ scan(); });
    obs.observe(document.documentElement,{childList:true,subtree:true});
    setTimeout(function(){ try{obs.disconnect();}catch(e){} },4000);
  }catch(e){}
  if(!hadVideo){
    // Possibly an image/text slide, or a video the composition inserts a moment
    // later. Re-scan once; reveal only if still no video (CSS already guards any
    // late video against showing a play button).
    setTimeout(function(){ if(!scan()) signal(); }, 600);
  }
  setTimeout(signal, 3000);
})();""", null

            )
        } catch (e: Exception) {
            logger.logException(Logger.Tags.Web, e)
        }
    }

    // endregion

    // region Multi-timer launch (callback target for WebAppInterface)

    internal fun launchMultiTimer(duration: Int, multiplier: Int) {
        // A missing switch view counts as the main slot, the same default the skip button uses.
        viewModel.launchTimer(TimerLaunch.LaunchMultiplied(duration, multiplier), switchWebView?.isSelected ?: false)
    }

    // endregion

    // region WebView recycling

    private fun onWebViewIdle(switchSlot: Boolean) {
        // The counter increases once per finished crossfade. A slot is recycled only when the
        // count modulo 20 is 0 or 1. With 20, the counts 1, 20, 21, 40 and 41 recycle, and because
        // the idle slot alternates, both slots are covered.
        swapCounter++
        // The slots alternate, so swaps N and N + 1 take one of each.
        if (swapCounter % RECYCLE_EVERY_N_SWAPS > 1) return

        val slotName = if (switchSlot) "SWITCH" else "MAIN"
        logger.logTag(Logger.Tags.Web, "Scheduled WebView recycle for $slotName (swap=$swapCounter)")

        // Posted so that the rebuild runs after the animation's end action has returned. The
        // rebuild does not run once the fragment has no view.
        view?.post { recycleWebView(switchSlot) }
    }

    private fun recycleWebView(switchSlot: Boolean) {
        if (!isAdded) return

        val oldWebView = if (switchSlot) switchWebView else mainWebView
        if (oldWebView == null) return

        // A slot that became selected before the post ran is showing a slide, so it is left alone.
        if (oldWebView.isSelected) {
            val slot = if (switchSlot) "SWITCH" else "MAIN"
            logger.logTag(Logger.Tags.Web, "Recycle skipped: slot $slot is visible")
            return
        }

        // The parent, position, layout params and id are saved before removal. The new view takes
        // the same place and stacking order, so the switch view stays on top of main.
        val parent = oldWebView.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(oldWebView)
        val params = oldWebView.layoutParams
        val webViewId = oldWebView.id

        try {
            oldWebView.stopLoading()
            oldWebView.loadUrl("about:blank")
            oldWebView.clearHistory()
            parent.removeView(oldWebView)
            oldWebView.removeAllViews()
            oldWebView.destroy()

            val newWebView = WebView(parent.context).apply {
                id = webViewId
                // A new switch view starts hidden at alpha 0, because the slot is idle. A new main
                // view starts at alpha 1, which matches how the crossfade uses each slot.
                alpha = if (switchSlot) 0f else 1f
                isSelected = false
            }

            parent.addView(newWebView, index, params)

            // The field is assigned before configureWebView, so the slot holds the new view before
            // its interface is set up.
            if (switchSlot) switchWebView = newWebView
            else mainWebView = newWebView

            configureWebView(newWebView, switchSlot)

            // The new view starts blank. Its next slide comes from setWebContent when this slot is
            // chosen.
            newWebView.loadEmpty()

            val slot = if (switchSlot) "SWITCH" else "MAIN"
            logger.logTag(Logger.Tags.Web, "Recycled $slot WebView")
        } catch (e: Exception) {
            logger.logException(Logger.Tags.Web, e)
        }
    }

    // endregion

    private companion object {
        /* Recycle a slot's WebView every N swaps. */
        const val RECYCLE_EVERY_N_SWAPS = 20

        /* Delay after a page is shown before the status overlay is hidden. */
        const val OVERLAY_FALLBACK_HIDE_MS = 4_000L
    }
}
