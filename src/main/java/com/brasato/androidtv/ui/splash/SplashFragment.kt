/*
 * Drives a TV splash screen by turning SplashViewModel flows into MotionLayout transitions and
 * navigating to the player once items are loaded. Control loops between the two: the fragment
 * starts a transition, the transition listeners report finished states back to the view model, and
 * the next splashState chooses the following transition in setState. An error moves the root to
 * its end state and shows retry, and retry returns it to the start state. Loading the activation
 * code, preparing files and the logo animation start on each view creation, after all collectors
 * are registered.
 */
package com.brasato.androidtv.ui.splash

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.brasato.androidtv.R
import com.brasato.androidtv.databinding.FragmentSplashBinding
import com.brasato.androidtv.ui.main.MainViewModel
import com.brasato.androidtv.utils.collectLatestLifecycleFlow
import com.brasato.androidtv.utils.collectLifecycleFlow
import com.brasato.androidtv.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashFragment : Fragment(R.layout.fragment_splash) {

    private val binding: FragmentSplashBinding by viewBinding(FragmentSplashBinding::bind)

    /**
     * Shared through Koin, not scoped to this fragment, so the player screen reached after
     * navigation uses the same instance that loadSlidesSize fills.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()

    private val viewModel: SplashViewModel by viewModel()

    /**
     * Base duration in milliseconds that each transition scales, e.g. the logo animation takes
     * 1000 * 2 = 2000 ms and the loading transition 1000 / 2 = 500 ms.
     */
    private val durationAnims = 1000

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // splashState is read with .value in setLoadingPlaylist, so it always holds a current
        // state, and every emitted state is passed to setState.
        collectLifecycleFlow(viewModel.splashState, ::setState)
        collectLifecycleFlow(viewModel.errorFlow) {
            // The root MotionLayout's end state is the error layout, and focus moves to retry so
            // the button can be pressed with the remote.
            binding.root.transitionToEnd()
            binding.btnRetry.requestFocus()
        }
        collectLifecycleFlow(viewModel.retryFlow) {
            // Retry resets the root, then returns to the loading set only if the activation-done
            // screen was already reached.
            binding.root.transitionToStart()
            setLoadingPlaylist()
        }
        // The latest variant drops work for an older item name when a newer one arrives.
        collectLatestLifecycleFlow(viewModel.itemLoadingFlow) { itemName ->
            binding.tvLoadingItem.text = getString(R.string.buildable_loading_items, itemName)
        }

        viewModel.getActivationCode()
        viewModel.prepareFiles()
        startInitialAnimation()

        binding.btnRetry.setOnClickListener {
            viewModel.requestRetry()
        }

        binding.containerMain.apply {
            setTransitionListener(object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(
                    motionLayout: MotionLayout,
                    startId: Int,
                    endId: Int
                ) {
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout,
                    startId: Int,
                    endId: Int,
                    progress: Float
                ) {
                }

                override fun onTransitionCompleted(
                    motionLayout: MotionLayout,
                    currentId: Int
                ) {
                    when (currentId) {
                        // Reporting the logo as finished lets the view model advance the stage,
                        // which is what lets setState pass its first guard.
                        R.id.splash_main_set_logo_showed -> viewModel.setLogoSplashFinished()
                        R.id.splash_main_set_activation_done -> {
                            // Holds the done screen for 2000 ms before reporting it, and the
                            // isAdded check skips the report if the fragment was removed during
                            // the wait.
                            android.os.Handler(android.os.Looper.getMainLooper())
                                .postDelayed({
                                    if (!isAdded) return@postDelayed
                                    viewModel.setActivationDone()
                                }, 2000)
                        }
                    }
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float
                ) {
                }
            })
        }
        binding.blockLeft.apply {
            setTransitionListener(object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(
                    motionLayout: MotionLayout,
                    startId: Int,
                    endId: Int
                ) {
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout,
                    startId: Int,
                    endId: Int,
                    progress: Float
                ) {
                }

                override fun onTransitionCompleted(
                    motionLayout: MotionLayout,
                    currentId: Int
                ) {
                    when (currentId) {
                        // Finishing the placeholder chains straight into the details transition,
                        // and finishing the details reports activation to the view model.
                        R.id.splash_block_left_set_placeholder -> animateActivationDetails()
                        R.id.splash_block_left_set_details -> viewModel.setActivated()
                    }
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float
                ) {
                }
            })
        }
    }

    /*** Animations ***/

    private fun startInitialAnimation() {
        binding.containerMain.transitionToState(
            R.id.splash_main_set_logo_showed,
            durationAnims * 2
        )
    }

    private fun setLoadingPlaylist() {
        // Before ActivationDoneShowed, the loading set is never entered, so retry then only resets
        // the root.
        if (viewModel.splashState.value.animationStage.atLeast(AnimationStage.ActivationDoneShowed)) {
            binding.containerMain.transitionToState(
                R.id.splash_main_set_loading,
                durationAnims / 2
            )
        }
    }

    private fun setState(state: SplashState) {
        // Ignore state while the logo splash animation still plays.
        if (state.animationStage.atLeast(AnimationStage.LogoShowed).not()) return

        when {
            // Branch order matters: with no activation code nothing animates, and once the done
            // screen has shown, viewStage alone picks between navigating and loading.
            state.activationCode.isEmpty() -> return
            state.animationStage.atLeast(AnimationStage.ActivationDoneShowed) -> {
                when (state.viewStage) {
                    ViewStage.ItemsLoaded -> openMainNavigation()
                    else -> setLoadingPlaylist()
                }
            }
            state.viewStage == ViewStage.WaitingForPlaylist -> {
                // Shows the code in groups of three, e.g. "123456" becomes "123 - 456" and
                // "1234567" becomes "123 - 456 - 7". Any stage other than WaitingForPlaylist falls
                // through to the activation-done transition.
                binding.tvSiteLink.text = state.code.chunked(3).joinToString(" - ")
                animateActivationPlaceholder()
            }
            else -> animateActivationDone()
        }
    }

    private fun animateActivationPlaceholder() {
        binding.containerMain.transitionToState(
            R.id.splash_main_set_activation_placeholder,
            durationAnims / 2
        )
        // Both MotionLayouts animate together, with the left block taking twice as long as the
        // main container.
        binding.blockLeft.transitionToState(
            R.id.splash_block_left_set_placeholder,
            durationAnims
        )
    }

    private fun animateActivationDetails() {
        binding.blockLeft.transitionToState(
            R.id.splash_block_left_set_details,
            durationAnims
        )
    }

    private fun animateActivationDone() {
        binding.containerMain.transitionToState(
            R.id.splash_main_set_activation_done,
            durationAnims
        )
    }

    /*** Navigation ***/

    private fun openMainNavigation() {
        // Uses the same 2000 ms delay and isAdded guard as the done screen, and slide sizes are
        // loaded only after navigation has been requested.
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            if (!isAdded) return@postDelayed

            findNavController().navigate(SplashFragmentDirections.actionNavigationSplashToNavPlayer())

            mainViewModel.loadSlidesSize()
        }, 2000)
    }
}
