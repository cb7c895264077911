/*
 * Runs a voice-clone recording screen: it inflates a WebPCardBinding layout, passes taps to
 * ElteZoVoiceViewModel and draws the UI from three view model flows (recording state, quality
 * state and one-off submit events), each collected while the view is at least STARTED. Quality
 * state takes precedence. While it is not Idle, recording-state renders are skipped. When it is
 * Passed, the recorder panels hide and the name-editing header shows instead. Submit events either
 * open result dialogs, whose buttons restart recording or continue the clone, or close the screen
 * and post event 4306 on EventBusUtils. Closing dismisses the parent DialogFragment when there is
 * one and otherwise finishes the activity, and the back key reaches handleExit through a key
 * listener set on that parent dialog in onStart and cleared in onDestroyView.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoiceRefreshEvent
import eltezo.voice.ElteZoVoiceViewModel
import eltezo.voice.ElteZoVoiceViewModel.QualityState
import eltezo.voice.ElteZoVoiceViewModel.RecordingState
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import app.pingback3.PingbackComponents
import app.pingback3.PingbackHelper
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.PermissionHelper2
import com.velreren.video.child.utils.EventMessage
import app.util6.ToastUtils
import app.binding.WebPCardBinding
import com.velreren.video.child.R
import com.velreren.video.child.R.string as StringRes
import com.velreren.video.child.R.drawable as DrawableRes
import kotlinx.coroutines.launch
import org.teldetix.video.cartoon.view.CartoonCommonDialog

class ElteZoVoiceFragment : BaseFragmentWithoutBinding() {

    /**
     * Non-null only from onCreateView until near the end of onDestroyView; every binding!! below
     * assumes it is called inside that window.
     */
    private var binding: WebPCardBinding? = null
    /**
     * Assigned in onViewCreated; handleExit, onPause and onResume read it, so they rely on
     * onViewCreated having run first.
     */
    private lateinit var viewModel: ElteZoVoiceViewModel
    /**
     * Only showExitConfirmDialog stores a dialog here. The other dialog builders and
     * renderCloneUiState dismiss whatever it holds, and handleExit ignores exit requests while it
     * is showing.
     */
    private var dialog: CartoonCommonDialog? = null
    /**
     * Kept so onDestroyView can remove the exact listener instance that setupViews added.
     */
    private var textWatcher: TextWatcher? = null

    // Set while the name field is changed from code so the watcher ignores it
    private var suppressTextChange = false

    companion object {
        /**
         * Stores the text under "clone_text"; setupViews copies it into extraText only when it is
         * non-null.
         */
        fun newInstance(cloneText: String?): ElteZoVoiceFragment {
            return ElteZoVoiceFragment().apply {
                arguments = Bundle().apply {
                    putString("clone_text", cloneText)
                }
            }
        }
    }

    /**
     * Consumes only the release of the back key, so handleExit runs once per press and the parent
     * dialog does not act on that release itself; the key-down and all other keys return false.
     */
    private fun handleDialogKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            handleExit()
            return true
        }
        return false
    }

    /**
     * The helper's result 1 leaves the screen as it is, 2 asks the system with request code 1001
     * (matched in onRequestPermissionsResult), and any other value closes the screen.
     */
    private fun checkRecordPermission() {
        // Returns quietly when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        when (PermissionHelper2.checkPermissionState(activity, "android.permission.RECORD_AUDIO")) {
            1 -> return
            2 -> PermissionHelper2.requestFragmentPermission(this, "android.permission.RECORD_AUDIO", 1001)
            else -> closeFragment()
        }
    }

    /**
     * When nested in a DialogFragment only that dialog is dismissed, with state loss allowed; as a
     * top-level fragment the whole activity is finished.
     */
    private fun closeFragment() {
        val parentDialog = parentFragment as? DialogFragment
        if (parentDialog != null) {
            parentDialog.dismissAllowingStateLoss()
        } else {
            activity?.finish()
        }
    }

    /**
     * The refresh event is posted through the decor view's queue, so it is sent on a later
     * main-thread pass after the close request; showSuccess = true separates it from the Cancelled
     * path, which posts the same id without it. With no activity, nothing is posted.
     */
    private fun closeWithSuccessRefresh() {
        closeFragment()
        activity?.window?.decorView?.post {
            EventBusUtils.post(
                EventMessage<Any>()
                    .setEventId(4306)
                    .setData(
                        ClubAiUserVoiceRefreshEvent(
                            scene = "voice_clone",
                            showSuccess = true
                        )
                    )
            )
        }
    }

    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): WebPCardBinding = binding!!

    /**
     * Maps each submit event to one UI reaction; TooShort and NoVoice both open the non-voice
     * dialog, and only NameSaved and Cancelled close the screen.
     */
    private fun handleUiEvent(it: ElteZoVoiceViewModel.SubmitEvent) {
        when (it) {
            ElteZoVoiceViewModel.SubmitEvent.QualityRejected -> {
                showLowQualityDialog()
            }
            ElteZoVoiceViewModel.SubmitEvent.TooShort -> {
                showNonVoiceDialog()
            }
            ElteZoVoiceViewModel.SubmitEvent.Failed -> {
                showCloneFailedDialog()
            }
            ElteZoVoiceViewModel.SubmitEvent.NoVoice -> showNonVoiceDialog()
            ElteZoVoiceViewModel.SubmitEvent.NameSaved -> {
                closeWithSuccessRefresh()
            }
            ElteZoVoiceViewModel.SubmitEvent.Interrupted -> {
                showInterruptedDialog()
            }
            ElteZoVoiceViewModel.SubmitEvent.NotAllowed -> {
                ToastUtils.show(getString(StringRes.notAllowedToast))
            }
            is ElteZoVoiceViewModel.SubmitEvent.NameCheckFailed -> {
                // A null or blank server message falls back to the local nameRejectedToast string.
                val message = it.message?.takeIf { value -> value.isNotBlank() } ?: getString(StringRes.nameRejectedToast)
                ToastUtils.show(message)
            }
            ElteZoVoiceViewModel.SubmitEvent.InvalidDuration -> {
                showInvalidDurationDialog()
            }
            ElteZoVoiceViewModel.SubmitEvent.Cancelled -> {
                // Read before closeFragment. The refresh event is posted only when quality had
                // reached Processing or Passed, so leaving from Idle or Checking posts nothing.
                val cloneUiState = viewModel.qualityState.value
                closeFragment()
                if (cloneUiState is QualityState.Processing ||
                    cloneUiState is QualityState.Passed
                ) {
                    activity?.window?.decorView?.post {
                        EventBusUtils.post(
                            EventMessage<Any>()
                                .setEventId(4306)
                                .setData(
                                    ClubAiUserVoiceRefreshEvent(
                                        scene = "voice_clone"
                                    )
                                )
                        )
                    }
                }
            }
        }
    }

    /**
     * The footer with its back icon shows only when this fragment is not nested in a parent
     * fragment; nested, back goes through the parent dialog's key listener instead.
     */
    private fun setupViews() {
        binding!!.subtitleText.paint.isFakeBoldText = true
        if (parentFragment != null) {
            binding!!.footerLayout.visibility = View.GONE
        }else {
            binding!!.footerLayout.visibility = View.VISIBLE
            binding!!.iconImage.setOnClickListener { onBackClick(it) }
        }
        binding!!.animatedImage.setOnClickListener { onStartClick(it) }

        arguments?.getString("clone_text")?.let {
            binding!!.extraText.text = it
        }

        val editText = binding!!.includedHeader.etCloneVoiceName
        val saveButton = binding!!.includedHeader.btnCloneVoiceNameSave
        // Enforces the 10-character cap, reports user edits and copies every accepted edit into
        // the view model.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // setText below and setCloneNameText both re-enter this callback synchronously;
                // the flag makes those nested calls return at once.
                if (suppressTextChange) {
                    return
                }
                // The voice name is capped at 10 characters
                val rawText = editable?.toString().orEmpty()
                // Example: pasting "abcdefghijkl" (12 chars) rewrites the field to "abcdefghij",
                // puts the cursor at position 10 and the counter shows 10 of 10.
                val limitedText = if (rawText.length > 10) rawText.take(10) else rawText
                if (rawText.length > 10) {
                    suppressTextChange = true
                    // The outer call keeps running after this nested setText returns, so the steps
                    // below see the trimmed text.
                    editText.setText(limitedText)
                    editText.setSelection(editText.text.length)
                    suppressTextChange = false
                }
                // Read back from the field rather than rawText, so the comparison and setVoiceName
                // use the trimmed value.
                val currentText = editText.text.toString()
                // The "text" event fires only for a name that differs from the view model's while
                // quality is Passed; the fill made by setCloneNameText never reaches here because
                // of the suppress flag.
                if (currentText != viewModel.getVoiceName() &&
                    viewModel.qualityState.value is QualityState.Passed
                ) {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(babelStatics2, "text", "text")
                    )
                }
                showNameCounter(editText.text.length)
                // Every accepted edit is pushed, so later getVoiceName calls and the equality
                // check above see what the user typed.
                viewModel.setVoiceName(editText.text.toString())
            }
        }
        (textWatcher)?.let {editText.addTextChangedListener(it) }
        // The tapped view is passed along but unused; the EditText is passed in so the click reads
        // its current text.
        saveButton.setOnClickListener { onSaveNameClick(editText, it) }
    }

    private fun onBackClick(view: View) {
        // Taps closer than 500 ms to the previous one are dropped before any event is sent.
        if (ClickThrottle.isFastClick(500)) return
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics2, "dhw_back", "dhw_back")
        )
        handleExit()
    }

    private fun onStartClick(view: View) {
        // The event name is picked from the state before toggling: "start" from Idle, "end" from
        // Recording, and none for Stopped, though the toggle still runs.
        val state = viewModel.recordingState.value
        if (state is RecordingState.Idle) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics2, "start", "start")
            )
        } else if (state is RecordingState.Recording){
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics2,"end","end")
            )
        }
        viewModel.toggleRecording()
    }

    private fun onSaveNameClick(text: EditText, view: View) {
        if (ClickThrottle.isFastClick(500)) return
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics2, "save", "save")
        )
        // An empty name does not save; it goes through handleExit, which with quality Passed calls
        // cancelRecording.
        val name = text.text?.toString().orEmpty()
        if (name.isEmpty()) {
            handleExit()
            return
        }
        viewModel.saveVoiceName(name)
    }

    /**
     * Three separate coroutines, because each collect suspends for as long as its flow runs.
     * repeatOnLifecycle stops collecting below STARTED and restarts on return, and the scope
     * belongs to the view lifecycle.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.recordingState.collect { state ->
                    renderRecordState(state)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.qualityState.collect { state ->
                    renderCloneUiState(state)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.submitEvent.collect { event ->
                    handleUiEvent(event)
                }
            }
        }
    }

    /**
     * Switches the layout between recorder mode and name mode, keeps the pingback page in step
     * with the mode, and then draws the state's own hint.
     */
    private fun renderCloneUiState(state: QualityState) {
        val isCloneSuccess = state is QualityState.Passed
        if (isCloneSuccess) {
            // Passed closes any stored exit-confirm dialog, since the screen has changed mode
            // under it.
            dialog?.dismiss()
        }
        binding!!.leftPanel.visibility = if (isCloneSuccess) View.GONE else View.VISIBLE
        binding!!.divider.visibility = if (isCloneSuccess) View.GONE else View.VISIBLE
        binding!!.rightPanel.visibility = if (isCloneSuccess) View.GONE else View.VISIBLE
        binding!!.includedHeader.root.visibility = if (isCloneSuccess) View.VISIBLE else View.GONE
        // A page change sends an exposure only while resumed. When not resumed, onResume sets the
        // page itself on return.
        val targetPage = if (isCloneSuccess) "recreation_clone_voice_name" else "recreation_clone_voice"
        if (babelStatics2.getRseat() != targetPage) {
            setPingbackPage(targetPage)
            if (isResumed) {
                babelStatics2.setChannel(PingbackComponents.createRandomId())
                PingbackHelper.sendExposureEvent(babelStatics2)
            }
        }
        when (state) {
            // Returning to Idle redraws from the current recording value, because
            // renderRecordState skipped every update while quality was not Idle.
            QualityState.Idle -> renderRecordState(viewModel.recordingState.value)
            QualityState.Checking -> showRecordingHint()
            is QualityState.Processing -> showStartHint()
            is QualityState.Passed -> setCloneNameText(viewModel.getVoiceName())
        }
    }

    /**
     * Disables the record image so taps cannot toggle recording while this hint shows; Checking
     * and Stopped both use it.
     */
    private fun showRecordingHint() {
        binding!!.titleText.visibility = View.VISIBLE
        binding!!.titleText.text = getString(StringRes.recordingHintTitle)
        binding!!.statusText.visibility = View.VISIBLE
        binding!!.statusText.text = getString(StringRes.recordingHintStatus)
        binding!!.animatedImage.isEnabled = false
    }

    /**
     * Same layout as showRecordingHint with different texts, used while quality is Processing.
     */
    private fun showStartHint() {
        binding!!.titleText.visibility = View.VISIBLE
        binding!!.titleText.text = getString(StringRes.startHintTitle)
        binding!!.statusText.visibility = View.VISIBLE
        binding!!.statusText.text = getString(StringRes.startHintStatus)
        binding!!.animatedImage.isEnabled = false
    }

    private fun renderRecordState(state: RecordingState) {
        // Recording updates are ignored unless quality is Idle, so they never overwrite a quality
        // hint or name mode.
        if (viewModel.qualityState.value != QualityState.Idle) {
            return
        }
        binding!!.statusText.visibility = View.VISIBLE
        when (state) {
            is RecordingState.Idle -> {
                binding!!.animatedImage.rewindAnimation()
                binding!!.animatedImage.loadResource(DrawableRes.idleAnim)

                binding!!.titleText.visibility = View.GONE
                binding!!.statusText.text = "点击开始"
                binding!!.animatedImage.isEnabled = true
            }

            is RecordingState.Recording -> {
                binding!!.animatedImage.rewindAnimation()
                binding!!.animatedImage.loadResource(DrawableRes.recordingAnim)
                binding!!.animatedImage.isEnabled = true

                binding!!.titleText.visibility = View.VISIBLE
                binding!!.statusText.text = "点击结束"
                // Elapsed seconds are shown as minutes and seconds: 75 becomes "01:15", 5 becomes
                // "00:05".
                val seconds = state.elapsedSeconds
                binding!!.titleText.text = String.format(
                    "%02d:%02d",
                    seconds / 60,
                    seconds % 60
                )
            }

            is RecordingState.Stopped -> {
                // The stopped animation is started rather than rewound, and the button stays
                // disabled until the state changes.
                binding!!.animatedImage.loadResource(DrawableRes.stoppedAnim)
                binding!!.animatedImage.startAnimation()
                binding!!.animatedImage.isEnabled = false
                showRecordingHint()
            }
        }
    }

    /**
     * Clears the quality result first, then calls toggleRecording only from Idle (the same call
     * the record button makes from Idle); in other recording states only the quality check is
     * reset.
     */
    private fun resetRecording() {
        viewModel.resetQualityCheck()
        if (viewModel.recordingState.value is RecordingState.Idle) {
            viewModel.toggleRecording()
        }
    }

    private fun showCloneFailedDialog() {
        // Closes the stored exit-confirm dialog first so two dialogs are not stacked.
        dialog?.dismiss()
        val builder = CartoonCommonDialog.Builder(requireActivity())
            .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
            .setMessage("克隆失败了")
            .setNegativeButton("重新录制") { _, _ ->
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "failure", "ok")
                )
                resetRecording()
            }
            .setCloseVisible(true)
            .setCancelableOnTouchOutside(true)
        // setDimAmountAndShow only sets the dim and returns the dialog, so show() is called
        // separately.
        val commonDialog = builder.buildFullScreen()
        commonDialog.setDimAmountAndShow(0.6f).show()
        PingbackHelper.sendBlock(
            babelStatics2,
            "failure"
        )
    }

    /**
     * The stay button's lambda is empty; only the leave button acts, by calling cancelRecording.
     */
    private fun showExitConfirmDialog() {
        val builder = CartoonCommonDialog.Builder(requireActivity())
            .setMessage(getString(StringRes.exitConfirmMessage))
            .setPositiveButton(getString(StringRes.exitConfirmStay)) { di, _ ->

            }
            .setNegativeButton(getString(StringRes.exitConfirmLeave)) { _, _ ->
                viewModel.cancelRecording()
            }
            .setCancelableOnTouchOutside(true)
        dialog = builder.buildFullScreen()
        // Clears the field only if it still holds this very dialog, so a newer dialog stored later
        // is not lost when an older one dismisses.
        dialog?.setOnDismissListener { di ->
            if (dialog === di) {
                dialog = null
            }
        }
        dialog?.setDimAmountAndShow(0.6f)?.show()
    }

    /**
     * Builds a two-part message, a bold, larger, coloured title and then the detail text, and
     * offers to continue the clone or record again.
     */
    private fun showLowQualityDialog() {
        dialog?.dismiss()
        val title = getString(StringRes.lowQualityTitle)
        // A null or blank quality message from the view model falls back to the local
        // lowQualityDetail string.
        val detailMessage = viewModel.getQualityMessage()?.takeIf { it.isNotBlank() } ?: getString(StringRes.lowQualityDetail)
        // Example: a 4-character title gives title spans over [0, 4), the newline at index 4, and
        // detail spans from 5 to the end.
        val message = SpannableString("$title\n$detailMessage")
        val titleSizeRes = if (DeviceUtils2.isLargeScreen()) {
            R.dimen.titleSizeLarge
        } else {
            R.dimen.titleSize
        }
        val contentSizeRes = if (DeviceUtils2.isLargeScreen()) {
            R.dimen.contentSizeLarge
        } else {
            R.dimen.contentSize
        }
        message.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(titleSizeRes)),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.titleColor)
            ),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // title.length + 1 skips the newline, so the content size and colour cover only the detail
        // text.
        message.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(contentSizeRes)),
            title.length + 1,
            message.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.contentColor)
            ),
            title.length + 1,
            message.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val builder = CartoonCommonDialog.Builder(requireActivity())
            .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
            .setMessage(message.toString())
            .setPositiveButton(getString(StringRes.continueClone)) { _, _ ->
                if (ClickThrottle.isFastClick(500)) return@setPositiveButton
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "low_quality_pop", "clone")
                )
                viewModel.continueClone()
            }
            .setNegativeButton(getString(StringRes.recordAgain)) { _, _ ->
                if (ClickThrottle.isFastClick(500)) return@setNegativeButton
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "low_quality_pop", "record")
                )
                resetRecording()
            }
            .setCancelableOnTouchOutside(true)
        val commonDialog = builder.buildFullScreen()
        // The typeface is reset to NORMAL so that only the title's StyleSpan makes text bold.
        commonDialog.findViewById<TextView>(R.id.messageText).let { messageView ->
            messageView.setTypeface(messageView.typeface, Typeface.NORMAL)
            messageView.text = message
            // On screens that are not large, the message width is capped and its padding cleared.
            if (!DeviceUtils2.isLargeScreen()) {
                messageView.maxWidth = messageView.resources.getDimensionPixelSize(R.dimen.messageMaxWidth)
                messageView.setPadding(0, 0, 0, 0)
            }
        }
        commonDialog.setDimAmountAndShow(0.6f).show()
        PingbackHelper.sendBlock(
            babelStatics2,
            "low_quality_pop"
        )
    }

    /**
     * Same spanned layout as the low-quality dialog but with one record-again button, plus a
     * minimum width on dialogContent.
     */
    private fun showNonVoiceDialog() {
        dialog?.dismiss()
        val title = getString(StringRes.nonVoiceTitle)
        val detailMessage = viewModel.getQualityMessage()?.takeIf { it.isNotBlank() } ?: getString(StringRes.nonVoiceDetail)
        val message = SpannableString("$title\n$detailMessage")
        val titleSizeRes = if (DeviceUtils2.isLargeScreen()) {
            R.dimen.titleSizeLarge
        } else {
            R.dimen.titleSize
        }
        val contentSizeRes = if (DeviceUtils2.isLargeScreen()) {
            R.dimen.contentSizeLarge
        } else {
            R.dimen.contentSize
        }
        message.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(titleSizeRes)),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.titleColor)
            ),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(contentSizeRes)),
            title.length + 1,
            message.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.contentColor)
            ),
            title.length + 1,
            message.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val builder = CartoonCommonDialog.Builder(requireActivity())
            .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
            .setMessage(message.toString())
            .setNegativeButton(getString(StringRes.recordAgain)) { _, _ ->
                if (ClickThrottle.isFastClick(500)) return@setNegativeButton
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "non_voice_pop", "record")
                )
                resetRecording()
            }
            .setCancelableOnTouchOutside(true)
        val commonDialog = builder.buildFullScreen()
        commonDialog.findViewById<TextView>(R.id.messageText).let { messageView ->
            messageView.setTypeface(messageView.typeface, Typeface.NORMAL)
            messageView.text = message
            if (!DeviceUtils2.isLargeScreen()) {
                messageView.maxWidth = messageView.resources.getDimensionPixelSize(R.dimen.messageMaxWidth)
                messageView.setPadding(0, 0, 0, 0)
            }
        }
        // The !! throws if the dialog's layout has no dialogContent view.
        commonDialog.findViewById<View>(R.id.dialogContent)!!.minimumWidth =
            resources.getDimensionPixelSize(R.dimen.dialogMinWidth)
        commonDialog.setDimAmountAndShow(0.6f).show()
        PingbackHelper.sendBlock(
            babelStatics2,
            "non_voice_pop"
        )
    }

    /**
     * Shows a fixed message with one retry button that calls resetRecording. It logs under the
     * same "failure" block as the clone-failed dialog.
     */
    private fun showInvalidDurationDialog() {
        val builder = CartoonCommonDialog.Builder(requireActivity())
            .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
            .setMessage("音频时长不符合\n请控制音频时长在5秒~15秒哦")
            .setNegativeButton("重新录制") { _, _ ->
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "failure", "ok")
                )
                resetRecording()
            }
            .setCloseVisible(true)
            .setCancelableOnTouchOutside(true)
        val commonDialog = builder.buildFullScreen()
        commonDialog.setDimAmountAndShow(0.6f).show()
        PingbackHelper.sendBlock(
            babelStatics2,
            "failure"
        )
    }

    /**
     * Shown after an interruption; its retry button calls resetRecording and then logs the same
     * "failure"/"ok" event as the other failure dialogs.
     */
    private fun showInterruptedDialog() {
        val builder = CartoonCommonDialog.Builder(requireActivity())
            .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
            .setMessage("录制中断\n请重新录制哦")
            .setNegativeButton("重新录制") { _, _ ->
                resetRecording()
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics2, "failure", "ok")
                )
            }
            .setCloseVisible(true)
            .setCancelableOnTouchOutside(true)
        val commonDialog = builder.buildFullScreen()
        commonDialog.setDimAmountAndShow(0.6f).show()
        PingbackHelper.sendBlock(
            babelStatics2,
            "failure"
        )
    }

    /**
     * Formats the current length against the fixed cap of 10, the same limit the text watcher and
     * setCloneNameText apply.
     */
    private fun showNameCounter(count: Int) {
        binding!!.includedHeader.nameCounter.text = getString(
            StringRes.nameCounterFormat, count, 10
        )
    }

    /**
     * FLAG_DIM_BEHIND is added so that dimAmount has an effect, and the attributes are assigned
     * back for the change to apply. Returns the receiver without showing it.
     */
    private fun Dialog.setDimAmountAndShow(value: Float): Dialog {
        window?.let { window ->
            val params = window.attributes
            params.dimAmount = value
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return this
    }

    /**
     * Fills the name field from the view model when quality passes, trimmed to 10 characters. The
     * write is skipped when the text already matches, so the cursor is not moved for nothing.
     */
    private fun setCloneNameText(name: String) {
        val editText = binding!!.includedHeader.etCloneVoiceName
        val limitedName = name.take(10)
        if (editText.text.toString() != limitedName) {
            // Suppressed so this fill does not send the edit event or write the name back through
            // setVoiceName.
            suppressTextChange = true
            editText.setText(limitedName)
            editText.setSelection(editText.text.length)
            suppressTextChange = false
        }
        showNameCounter(editText.text.length)
    }

    /**
     * Returns 0; the view is inflated through WebPCardBinding in onCreateView.
     */
    override fun getLayoutResId(): Int = 0

    /**
     * Always returns true. Checks run in order: not added does nothing, a showing exit-confirm
     * dialog swallows the request, Passed calls cancelRecording, and idle in both states closes at
     * once. Any other state asks for confirmation.
     */
    fun handleExit(): Boolean {
        if (!isAdded) {
            return true
        }
        if (dialog?.isShowing == true) {
            return true
        }
        if (viewModel.qualityState.value is QualityState.Passed) {
            viewModel.cancelRecording()
            // This branch does not close the screen itself; it only calls cancelRecording on the
            // view model.
            return true
        }
        if (viewModel.qualityState.value is QualityState.Idle &&
            viewModel.recordingState.value is RecordingState.Idle
        ) {
            closeFragment()
            return true
        }
        // The confirm dialog is shown and discardRecording is called right away, without waiting
        // for the user's answer.
        showExitConfirmDialog()
        viewModel.discardRecording()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The initial page is set before the binding exists, so any exposure sent from now on uses
        // the recorder page.
        setPingbackPage("recreation_clone_voice")
        binding = WebPCardBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        (parentFragment as? DialogFragment)?.dialog?.setOnKeyListener(null)
        // Done while binding is still non-null, because the listener is removed from the binding's
        // EditText.
        textWatcher?.let { binding!!.includedHeader.etCloneVoiceName.removeTextChangedListener(it) }

        textWatcher = null

        dialog?.dismiss()
        dialog = null
        // Nulled last, after every step above that still reads the binding.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if (viewModel.recordingState.value is RecordingState.Recording) {
            // A recording that is active when the fragment pauses is interrupted; other states are
            // left alone.
            viewModel.interruptRecording()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1001, sent by checkRecordPermission, is handled here.
        if (requestCode != 1001) {
            return
        }
        // Empty results, as when the request is cancelled, count as denied and close the screen
        // like a refusal.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return
        }
        closeFragment()
    }

    override fun onResume() {
        // Chooses the page from the current quality state, so returning to the screen in name mode
        // reports the name page.
        setPingbackPage(
            if (viewModel.qualityState.value is QualityState.Passed) {
                "recreation_clone_voice_name"
            } else {
                "recreation_clone_voice"
            }
        )
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        (parentFragment as? DialogFragment)?.dialog?.setOnKeyListener { di, keyCode, event ->
            handleDialogKey(di, keyCode, event)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before setupViews and observeViewModel, because the text watcher and the
        // collectors both read viewModel.
        viewModel = ViewModelProvider(this)[ElteZoVoiceViewModel::class.java]
        setupViews()
        observeViewModel()
        // The permission check waits 200 ms and runs only if the fragment is still added, since it
        // may close the screen or open a system prompt.
        view.postDelayed({
            if (isAdded) {
                checkRecordPermission()
            }
        }, 200)
    }

    /**
     * Sends the same back event as onBackClick, but without the 500 ms throttle, before running
     * handleExit.
     */
    fun onBackPressedFromUi() {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics2, "dhw_back", "dhw_back")
        )
        handleExit()
    }
}
