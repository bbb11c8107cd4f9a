/*
 * Drives a step-by-step guide overlay on the main screen that walks the user from the how-to tip
 * through the edit field, a sample video, a save-to-cloud popup and finally the transfer page. The
 * integer currentState selects the step. Each enter method hides the previous step's views, sets
 * the state and shows its own views, and most steps also start a looping hand animation that
 * restarts only while the state still matches. Clicks, the sample player becoming prepared and the
 * popup's save callback move the guide forward in the order start, edit, sniff, transfer.
 * onBackPressed walks the steps backwards, and the overlay layout is inflated lazily from a view
 * stub on first use.
 */
package app.download.mask

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.browser.ui.pop.save.SaveToCloudPop
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.intDpToPx
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libresource.R
import com.quatelin.media.video.player.ExamplePlayer
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import app.databinding3.ActivityMainBinding
import app.databinding3.LayoutHomeStartBinding
import app.dialog.ActionDialog
import app.prefs.AppPrefs
import router.CommonRouter

/**
 * The activity is used for bar styling, dialogs and routing. getEditY supplies the vertical offset
 * for the first step's views, and null is treated as 0. goHome runs before the guide restarts from
 * the popup's second callback.
 */
class MaskController(
    private val activity: Activity,
    private val binding: ActivityMainBinding,
    private val getEditY: () -> Float?,
    private val goHome: () -> Unit,
) {
    // Guide steps; -1 means the mask is not shown
    private val stateStart = 0
    /**
     * These must stay distinct from -1, which exitMaskMode writes and onBackPressed matches
     * literally as the hidden state.
     */
    private val stateEdit = 1
    private val stateSniff = 2
    private val stateTransfer = 3
    private var currentState = -1
    /**
     * Set only by the close button; once true, updateHowToTipVisibility keeps the tip hidden for
     * the rest of this controller's life.
     */
    private var tipDismissed = false
    /**
     * Each hand AnimatorSet is built once and reused; only the video one is set back to null, on
     * cancel, so the next call rebuilds it.
     */
    private var editHandAnimator: AnimatorSet? = null
    private var videoHandAnimator: AnimatorSet? = null
    private var sniffHandAnimator: AnimatorSet? = null
    /**
     * A ViewStub can be inflated only once, so the lazy delegate keeps the single resulting
     * binding. Any member that touches it, even exitMaskMode or setVideoStepVisible, inflates the
     * overlay on first access.
     */
    private val lazyMaskBinding by lazy {
        binding.viewStub.inflate().let { LayoutHomeStartBinding.bind(it) }
    }
    /**
     * The dialog's first callback shows the how-to tip and the second goes home and starts the
     * guide.
     */
    private val lazyGuidePopup by lazy { ActionDialog(activity, { showHowToTip() }, { runGoHome() }) }
    /**
     * Set after the first player setup and never cleared, so the player options and prepared
     * listener are configured once per controller, even after release() in exitMaskMode or back
     * navigation.
     */
    private var videoLoaded = false
    /**
     * Created on the first sniff-button click and cleared in onSaveDialogDismissed, so a later run
     * of the guide builds a new popup.
     */
    private var zenvaDexPop: SaveToCloudPop? = null

    /**
     * Tapping the tip starts the guide at the start step; the close button hides it and marks it
     * dismissed.
     */
    init { binding.clHowToDownloadTip.setSingleClickListener { onStartEditGuide(it) }; binding.howToDownloadClose.setSingleClickListener { onTipCloseClicked(it) } }

    private fun runGoHome() { goHome(); enterStartStep() }
    private fun showHowToTip() = binding.clHowToDownloadTip.show()
    private fun onTipCloseClicked(view: View) { tipDismissed = true; binding.clHowToDownloadTip.hide() }
    private fun onStartEditGuide(view: View) = enterStartStep()
    private fun onEditFieldClicked(view: View) = enterEditStep()
    private fun onSaveButtonClicked(view: View) = showSaveToCloudPop()
    /**
     * Opens the transfer page in example mode, then leaves the guide, which also restores the
     * white navigation bar and re-evaluates the tip.
     */
    private fun onTransferClicked(view: View) { CommonRouter.openTransfer(activity, 0, isExample = true); exitMaskMode() }
    private fun onVideoStepEnded() = enterSniffStep()
    /**
     * Runs when the popup reports a save. It records that the sample was downloaded, which
     * exitMaskMode later uses to keep the tip hidden. It then destroys the popup, moves to the
     * transfer step and posts the path animation on the path view 300 ms later.
     */
    private fun onSaveDialogDismissed() { AppPrefs.hasDownloadSampleVideo = true; zenvaDexPop?.dismiss(); zenvaDexPop?.onDestroy(); zenvaDexPop = null; enterTransferStep(); lazyMaskBinding.parabolaView.postDelayed({ animateTransferPath() }, 300) }

    /**
     * Toggles the sniff-step hand, shape and notice. enterSniffStep shows them; enterTransferStep
     * and back navigation from the sniff step hide them.
     */
    fun setVideoStepVisible(isVisible: Boolean) = if (isVisible) { lazyMaskBinding.imgMaskingHandSniff.show(); lazyMaskBinding.imgMaskingThreeShape.show(); lazyMaskBinding.tvMaskingNoticeThree.show() } else { lazyMaskBinding.imgMaskingHandSniff.hide(); lazyMaskBinding.imgMaskingThreeShape.hide(); lazyMaskBinding.tvMaskingNoticeThree.hide() }

    /**
     * Each of these toggles one step's hand, highlight shape and notice together, so a step's
     * views are shown or hidden as a group.
     */
    private fun setEditViewsVisible(isVisible: Boolean) = if (isVisible) { lazyMaskBinding.imgMaskingHand.show(); lazyMaskBinding.imgMaskingOneShape.show(); lazyMaskBinding.tvMaskingNoticeOne.show() } else { lazyMaskBinding.imgMaskingHand.hide(); lazyMaskBinding.imgMaskingOneShape.hide(); lazyMaskBinding.tvMaskingNoticeOne.hide() }
    private fun setSniffViewsVisible(isVisible: Boolean) = if (isVisible) { lazyMaskBinding.imgMaskingHandVideo.show(); lazyMaskBinding.imgMaskingTwoShape.show(); lazyMaskBinding.tvMaskingNoticeTwo.show() } else { lazyMaskBinding.imgMaskingHandVideo.hide(); lazyMaskBinding.imgMaskingTwoShape.hide(); lazyMaskBinding.tvMaskingNoticeTwo.hide() }
    private fun setTransferViewsVisible(isVisible: Boolean) = if (isVisible) { lazyMaskBinding.imgMaskingFourShape.show(); lazyMaskBinding.tvMaskingNoticeFour.show(); lazyMaskBinding.ivMaskingTransfer.show(); lazyMaskBinding.ivMaskingSniffNormalCover.show() } else { lazyMaskBinding.imgMaskingFourShape.hide(); lazyMaskBinding.tvMaskingNoticeFour.hide(); lazyMaskBinding.ivMaskingTransfer.hide(); lazyMaskBinding.ivMaskingSniffNormalCover.hide() }

    /**
     * Places the title below the player: top margin = 60dp + player height. With density 3 and a
     * 600px player, that is 180 + 600 = 780px. It reads the measured height, so it must run after
     * layout, which is why setupVideoPlayer posts it.
     */
    private fun adjustContentTopMargin() { val playerHeight = lazyMaskBinding.gsyExample.height; val topMargin = intDpToPx(60) + playerHeight; val params = lazyMaskBinding.tvMaskingSignTitle.layoutParams as? ConstraintLayout.LayoutParams; params?.topMargin = topMargin; lazyMaskBinding.tvMaskingSignTitle.setLayoutParams(params) }

    // Animates a path from the centre of the sniff button toward the transfer button
    private fun animateTransferPath() {
        val maskBinding = lazyMaskBinding
        val sniffView: View = maskBinding.ivMaskingSniffNormal
        // x and y include translation, and width / 2 is integer division before the sum becomes
        // Float. For example, x = 100f and width = 51 give startX = 125f.
        val startX = sniffView.x + sniffView.width / 2
        val startY = sniffView.y + sniffView.height / 2
        val transferView: View = maskBinding.ivMaskingTransfer
        // The end x is the transfer view's horizontal centre, while the end y is 4dp plus half its
        // height, without adding the view's y.
        maskBinding.parabolaView.startAnimation(startX, startY, transferView.x + transferView.width / 2, dpToPx(4f) + transferView.height / 2f)
    }

    private fun enterStartStep() {
        // Styles the system bars for the overlay: bars shown, dark status and navigation icons, no
        // system-window fitting and the overlay's navigation colour. exitMaskMode applies the same
        // chain with a white navigation bar.
        val statusBarDarkMode = ImmersionBar.with(activity, false); statusBarDarkMode.statusBarDarkFont(true); statusBarDarkMode.hideBar(BarHide.FLAG_SHOW_BAR); statusBarDarkMode.fitsSystemWindows(false); statusBarDarkMode.navigationBarColor(R.color.color_67191A1B); statusBarDarkMode.navigationBarDarkIcon(true); statusBarDarkMode.init()
        // Because windows are not fitted, the root is padded by the status-bar height so its
        // content starts below the bar.
        lazyMaskBinding.layoutMaskingRootOne.setPadding(0, ImmersionBar.getStatusBarHeight(activity), 0, 0)
        val offset = getEditY() ?: 0f
        // All first-step views follow the edit field's offset. With offset 300px at density 2, the
        // hand sits at 356px, the shape at 444px and the notice at 460px.
        val handOffset = intDpToPx(28); val handY = offset + handOffset
        lazyMaskBinding.layoutMaskingEdit.translationY = offset; lazyMaskBinding.imgMaskingHand.translationY = handY; lazyMaskBinding.imgMaskingOneShape.translationY = offset + intDpToPx(72); lazyMaskBinding.tvMaskingNoticeOne.translationY = offset + intDpToPx(80)
        // The state is set before the hand animation starts, because its end listener restarts the
        // loop only while the state is stateStart.
        currentState = stateStart; setEditViewsVisible(isVisible = true); lazyMaskBinding.layoutMaskingRootOne.show(); lazyMaskBinding.layoutMaskingRootTwo.hide(); startEditHandAnimation(handY); lazyMaskBinding.layoutMaskingEdit.setSingleClickListener { onEditFieldClicked(it) }
    }

    /**
     * Returns to the hidden state. With the state at -1, no hand loop restarts at its next end.
     * The sample player is released, both overlay roots are hidden, and the tip is shown again
     * only if the sample video has not been saved.
     */
    fun exitMaskMode() { currentState = -1; lazyMaskBinding.gsyExample.release(); lazyMaskBinding.layoutMaskingRootOne.hide(); lazyMaskBinding.layoutMaskingRootTwo.hide(); if (!AppPrefs.hasDownloadSampleVideo) binding.clHowToDownloadTip.show() else binding.clHowToDownloadTip.hide(); val statusBarDarkMode = ImmersionBar.with(activity, false); statusBarDarkMode.statusBarDarkFont(true); statusBarDarkMode.hideBar(BarHide.FLAG_SHOW_BAR); statusBarDarkMode.navigationBarColor(R.color.color_white); statusBarDarkMode.navigationBarDarkIcon(true); statusBarDarkMode.init() }

    fun hideTip() { binding.clHowToDownloadTip.hide() }
    /**
     * Coming from the start step, it hides that step's views; when coming back from the sniff
     * step, onBackPressed has already hidden them. The sniff button is disabled and unselected
     * until the sample player reports prepared, which moves on to enterSniffStep.
     */
    fun enterEditStep() { if (currentState == stateStart) { setEditViewsVisible(isVisible = false); lazyMaskBinding.layoutMaskingRootOne.hide() }; ImmersionBar.setTitleBar(activity, lazyMaskBinding.llTop); lazyMaskBinding.llContent.setPadding(0, ImmersionBar.getStatusBarHeight(activity), 0, 0); currentState = stateEdit; lazyMaskBinding.layoutMaskingRootTwo.show(); lazyMaskBinding.ivMaskingSniffNormal.setEnabled(false); lazyMaskBinding.ivMaskingSniffNormal.setSelected(false); setSniffViewsVisible(isVisible = true); startVideoHandAnimation(); setupVideoPlayer() }
    /**
     * Returns early when already in the sniff step, so repeated calls do not re-register the click
     * listener or start the hand loop again. Otherwise it swaps the edit-step hand for the
     * sniff-step views, enables and selects the sniff button, and makes it open the save popup.
     */
    fun enterSniffStep() { if (currentState == stateSniff) return; setSniffViewsVisible(isVisible = false); currentState = stateSniff; lazyMaskBinding.ivMaskingSniffNormal.setEnabled(true); lazyMaskBinding.ivMaskingSniffNormal.setSelected(true); setVideoStepVisible(isVisible = true); lazyMaskBinding.ivMaskingSniffNormal.setSingleClickListener { onSaveButtonClicked(it) }; startSniffHandAnimation() }

    private fun startEditHandAnimation(handY: Float) {
        lazyMaskBinding.imgMaskingHand.show()
        // Built once. The hand moves from (0, handY) to (-35dp, handY - 35dp) in 500ms, shrinks to
        // 0.9 after a 100ms delay over 300ms, grows back in 200ms, then returns in 500ms. One pass
        // lasts 500 + 400 + 200 + 500 = 1600ms. The targets keep the handY passed on the first
        // call.
        if (editHandAnimator == null) { val startX = -intDpToPx(35); val startY = handY - intDpToPx(35); val tr1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHand, "translationX", startX.toFloat()); val tr2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHand, "translationY", startY); val scaleX1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHand, "scaleX", 0.9f); val scaleY1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHand, "scaleY", 0.9f); val scaleX2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHand, "scaleX", 1f); val scaleY2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHand, "scaleY", 1f); val tr3 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHand, "translationX", 0f); val tr4 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHand, "translationY", handY); tr1.duration = 500; tr2.duration = 500; scaleX1.duration = 300; scaleY1.duration = 300; scaleX2.duration = 200; scaleY2.duration = 200; tr3.duration = 500; tr4.duration = 500; editHandAnimator = AnimatorSet(); editHandAnimator?.play(tr1)?.with(tr2); editHandAnimator?.play(scaleX1)?.with(scaleY1)?.after(tr1); scaleX1.startDelay = 100; scaleY1.startDelay = 100; editHandAnimator?.play(scaleX2)?.with(scaleY2)?.after(scaleX1); editHandAnimator?.play(tr3)?.with(tr4)?.after(scaleX2) }
        // This listener is added on every call, not only when the set is built. Its end callback
        // restarts the set while the state is still stateStart, which is how the pass loops.
        editHandAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) { LogUtils.dTag("animal_tag", "动画1取消") }
            override fun onAnimationEnd(animation: Animator) { LogUtils.dTag("animal_tag", "动画1结束"); if (currentState == stateStart) editHandAnimator?.start() }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) { LogUtils.dTag("animal_tag", "动画1启动") }
        })
        editHandAnimator?.start()
    }

    private fun startVideoHandAnimation() {
        lazyMaskBinding.imgMaskingHandVideo.show()
        // Same 1600ms pass as the edit hand, moving to (-30dp, -30dp) and back to (0, 0). Its
        // listener is added only when the set is built, and its end callback loops while the state
        // is stateEdit.
        if (videoHandAnimator == null) { val startX = -intDpToPx(30); val startY = -intDpToPx(30); val tr1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandVideo, "translationX", startX.toFloat()); val tr2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandVideo, "translationY", startY.toFloat()); val scaleX1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandVideo, "scaleX", 0.9f); val scaleY1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandVideo, "scaleY", 0.9f); val scaleX2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandVideo, "scaleX", 1f); val scaleY2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandVideo, "scaleY", 1f); val tr3 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandVideo, "translationX", 0f); val tr4 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandVideo, "translationY", 0f); tr1.duration = 500; tr2.duration = 500; scaleX1.duration = 300; scaleY1.duration = 300; scaleX2.duration = 200; scaleY2.duration = 200; tr3.duration = 500; tr4.duration = 500; videoHandAnimator = AnimatorSet(); videoHandAnimator?.playTogether(tr1, tr2); videoHandAnimator?.play(scaleX1)?.with(scaleY1)?.after(tr1); scaleX1.startDelay = 100; scaleY1.startDelay = 100; videoHandAnimator?.play(scaleX2)?.with(scaleY2)?.after(scaleX1); videoHandAnimator?.play(tr3)?.with(tr4)?.after(scaleX2); videoHandAnimator?.addListener(object : Animator.AnimatorListener {
            // On cancel the set is discarded, so the next startVideoHandAnimation builds a fresh
            // one with a new listener.
            override fun onAnimationCancel(animation: Animator) { videoHandAnimator?.removeAllListeners(); videoHandAnimator = null; LogUtils.dTag("animal_tag", "动画2取消") }
            override fun onAnimationEnd(animation: Animator) { LogUtils.dTag("animal_tag", "动画2结束"); if (currentState == stateEdit) videoHandAnimator?.start() }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) { LogUtils.dTag("animal_tag", "动画2启动") }
        }) }
        videoHandAnimator?.start()
    }

    private fun startSniffHandAnimation() {
        lazyMaskBinding.imgMaskingHandSniff.show()
        // A horizontal-only pass: 28dp right in 500ms, press to 0.9 and back, then left to 0 in
        // 500ms, 1600ms in all. The end listener repeats it while the state is stateSniff.
        if (sniffHandAnimator == null) { val tr1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandSniff, "translationX", intDpToPx(28).toFloat()); val scaleX1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandSniff, "scaleX", 0.9f); val scaleY1 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandSniff, "scaleY", 0.9f); val scaleX2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandSniff, "scaleX", 1f); val scaleY2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandSniff, "scaleY", 1f); val tr2 = ObjectAnimator.ofFloat(lazyMaskBinding.imgMaskingHandSniff, "translationX", 0f); tr1.duration = 500; scaleX1.duration = 300; scaleY1.duration = 300; scaleX2.duration = 200; scaleY2.duration = 200; tr2.duration = 500; sniffHandAnimator = AnimatorSet(); sniffHandAnimator?.play(tr1); sniffHandAnimator?.play(scaleX1)?.with(scaleY1)?.after(tr1); scaleX1.startDelay = 100; scaleY1.startDelay = 100; sniffHandAnimator?.play(scaleX2)?.with(scaleY2)?.after(scaleX1); sniffHandAnimator?.play(tr2)?.after(scaleX2); sniffHandAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) { if (currentState == stateSniff) sniffHandAnimator?.start() }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        }) }
        sniffHandAnimator?.start()
    }

    /**
     * Configures the player only on the first call. It plays the bundled raw sample video through
     * an android.resource URI, with touch, rotation and auto-fullscreen off and caching disabled.
     * The prepared listener advances to the sniff step only while still in the edit step, and the
     * title margin is adjusted after layout through post. The cover is made visible on every call.
     */
    private fun setupVideoPlayer() { if (!videoLoaded) { val videoLink = "android.resource://" + BaseApplication.instance.packageName + "/${R.raw.example_video}"; com.shuyu.gsyvideoplayer.GSYVideoManager.instance().initContext(BaseApplication.instance); GSYVideoType.setShowType(-4); GSYVideoOptionBuilder().setIsTouchWiget(false).setOnlyRotateLand(false).setRotateWithSystem(false).setRotateViewAuto(false).setLockLand(false).setAutoFullWithSize(false).setShowFullAnimation(false).setNeedLockFull(false).setUrl(videoLink).setShowPauseCover(true).setCacheWithPlay(false).setDismissControlTime(1500).setVideoAllCallBack(MaskVideoCallback()).build(lazyMaskBinding.gsyExample.getCurrentPlayer()); lazyMaskBinding.gsyExample.videoPlayerListener = (object : ExamplePlayer.PreparedListener { override fun onPrepared() { if (currentState == stateEdit) onVideoStepEnded() } }); videoLoaded = true; lazyMaskBinding.gsyExample.post { adjustContentTopMargin() } }; lazyMaskBinding.gsyExample.setCoverVisible(true) }

    /**
     * The popup and its single-entry list are created once and reused while it exists; its save
     * callback drives onSaveDialogDismissed.
     */
    private fun showSaveToCloudPop() { if (zenvaDexPop == null) { zenvaDexPop = SaveToCloudPop(activity, true, saveCloudListener = { onSaveDialogDismissed() }); zenvaDexPop?.refreshList(buildSampleMediaList().toMutableList()) }; zenvaDexPop?.showPopupWindow() }
    /**
     * Builds one sample task holding one video sub-entry flagged isTest. Both titles come from the
     * same string resource, and the outer entry's title gets .mp4 appended.
     */
    private fun buildSampleMediaList(): List<ParseMediaRes> { val subTaskList = ArrayList<SnifferParseRes>(); val parseRes = SnifferParseRes(mediaType = "video", fileSize = 912053L, isTest = true, title = activity.getString(R.string.how_to_download_video_tip), url = "", duration = 13.0f); subTaskList.add(parseRes); return mutableListOf(ParseMediaRes(activity.getString(R.string.how_to_download_video_tip) + ".mp4", "", R.drawable.icon_test_task_cover, subTaskList)) }
    /**
     * Marking the popup as shown satisfies one of the conditions updateHowToTipVisibility requires
     * before the tip may appear.
     */
    fun showPopupWindow() { AppPrefs.hasShowSampleVideoTipPop = true; lazyGuidePopup.show() }

    // Shows the how-to tip only while every display condition holds, otherwise hides it
    fun updateHowToTipVisibility() { val prefs = AppPrefs; if (prefs.getAppConfig()?.openAudit == false && !prefs.isFirstLaunch && !prefs.isHowToTipBlocked && !tipDismissed && prefs.hasShowSampleVideoTipPop && !lazyGuidePopup.isShowing && !prefs.hasDownloadSampleVideo && !prefs.hasShownHowToTip) binding.clHowToDownloadTip.show() else hideTip() }

    /**
     * Guarded like enterSniffStep. It swaps the sniff-step views for the transfer views and makes
     * the transfer button open the transfer page.
     */
    fun enterTransferStep() { if (currentState == stateTransfer) return; setVideoStepVisible(isVisible = false); currentState = stateTransfer; lazyMaskBinding.ivMaskingTransfer.setSingleClickListener { onTransferClicked(it) }; setTransferViewsVisible(isVisible = true) }
    /**
     * Returns true when the guide handled the press. From start or transfer it exits the mask.
     * From edit it releases the player and restarts the start step. From sniff it undoes the
     * sniff-step views and button state, releases the player and re-enters the edit step. For -1
     * or any other value it returns false, so the activity handles back itself.
     */
    fun onBackPressed(): Boolean { LogUtils.dTag("back_log", "onBackPressed:currentMaskingStatue:$currentState"); return when (currentState) { -1 -> false; stateStart -> { exitMaskMode(); true }; stateEdit -> { lazyMaskBinding.layoutMaskingRootTwo.hide(); lazyMaskBinding.gsyExample.release(); enterStartStep(); true }; stateSniff -> { setVideoStepVisible(isVisible = false); lazyMaskBinding.layoutMaskingRootTwo.hide(); lazyMaskBinding.ivMaskingSniffNormal.setEnabled(false); lazyMaskBinding.ivMaskingSniffNormal.setSelected(false); lazyMaskBinding.gsyExample.release(); enterEditStep(); true }; stateTransfer -> { exitMaskMode(); true }; else -> false } }

    /**
     * Every override only delegates to the base class, so this callback adds no behaviour of its
     * own.
     */
    class MaskVideoCallback : GSYSampleCallBack() {
        override fun onStartPrepared(url: String?, vararg objects: Any?) { super.onStartPrepared(url, *objects) }
        override fun onPrepared(url: String?, vararg objects: Any?) { super.onPrepared(url, *objects) }
        override fun onAutoComplete(url: String?, vararg objects: Any?) { super.onAutoComplete(url, *objects) }
    }
}
