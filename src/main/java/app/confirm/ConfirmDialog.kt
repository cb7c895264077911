/*
 * Shows a bottom-anchored text input dialog that can run an asynchronous validator and passes
 * accepted text to onConfirmSuccess. Construction inflates the panel, styles the window and sets
 * up the input from config. show then registers a keyboard listener and requests focus twice, and
 * dismiss unregisters it and hides the keyboard. Every text change recomputes the confirm button's
 * enabled state and background. In multi-line mode that recomputation runs again after layout, so
 * the line count is current. The isSubmitting flag blocks repeated submits and keeps the button
 * disabled until handleResult clears it.
 */
package app.confirm

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.velreren.video.child.elrenia.dialog.InputMode
import app.binding.EditTextPanelBinding
import app.sytevo.text.EmojiFilter
import app.pingback3.PingbackHelper
import resources.ColorResourceIds
import resources.DrawableRes
import resources.Gradient
import resources.StringRes
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import util.KeyboardUtils
import app.util6.ToastUtils

/**
 * onConfirmSuccess receives the trimmed text and is called before dismiss, so the dialog is still
 * showing while it runs.
 */
class ConfirmDialog(
    private val activity: Activity,
    private val config: ValidatedTextInputConfig,
    private val onConfirmSuccess: (String) -> Unit
) : Dialog(activity, R.style.inputDialogTheme) {

    private val binding = EditTextPanelBinding.inflate(LayoutInflater.from(activity))
    /**
     * True while a validator result is pending. Only handleResult clears it, and only if the
     * dialog is still showing.
     */
    private var isSubmitting: Boolean = false
    /**
     * Records that the keyboard appeared since the last dismiss, so a hide event only dismisses
     * after a real show.
     */
    private var isKeyboardShowing: Boolean = false
    /**
     * Handle returned by KeyboardUtils registration, kept so it can be unregistered. It is null
     * when no listener is attached.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // Dismisses the dialog once the keyboard hides after having been shown.
    private val keyboardCallback = object : KeyboardUtils.KeyboardHeightListener {
        override fun onKeyboardHeightChanged(height: Int) = Unit
        override fun onKeyboardShowing(isShow: Boolean) {
            if (isShow) {
                isKeyboardShowing = true
            } else if (isKeyboardShowing && isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Window style and input layout are applied once per instance, so a different config needs a
     * new dialog.
     */
    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        applyWindowStyle()
        setupInput()
    }

    override fun show() {
        super.show()
        attachKeyboardListener()
        // Posting defers focus until the view is attached. The retry after 120 ms repeats it, and
        // focusInput ignores both if the dialog has been dismissed in the meantime.
        binding.etInput.post {
            focusInput()
            binding.etInput.postDelayed({ focusInput() }, 120)
        }
    }

    /**
     * The listener is detached before the keyboard is hidden. isKeyboardShowing is reset, so after
     * a later show the keyboard must appear again before a hide can dismiss.
     */
    override fun dismiss() {
        detachKeyboardListener()
        isKeyboardShowing = false
        KeyboardUtils.hideKeyboard(binding.etInput)
        super.dismiss()
    }

    private fun setupInput() {
        // Large-screen sizing runs first; in multi-line mode applyMultiLineLayout then overrides
        // inputBox height with WRAP_CONTENT.
        if (DeviceUtils2.isLargeScreen()) {
            applyFullLayout()
        }
        config.hint?.let { binding.etInput.hint = it }
        if (isMultiLineMode()) {
            applyMultiLineLayout()
        } else {
            applySingleLineLayout()
        }
        // Filters are installed before the initial text is set below, so that text is also cut to
        // maxLength and passed through the emoji filter.
        binding.etInput.filters = buildFilters()
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Refreshes at once, then again after layout in multi-line mode, where padding depends
            // on lineCount.
            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                refreshButtonState()
                scheduleButtonUpdate()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        binding.btnConfirm.setOnClickListener { submit() }
        // Null or blank initial text is ignored. The selection is clamped to the filtered length:
        // initialSelection 50 on 12 chars puts the cursor at 12, -3 puts it at 0, and null puts it
        // at the end.
        config.initialText?.takeIf(String::isNotBlank)?.let { initialText ->
            binding.etInput.setText(initialText)
            val selectionStart = config.initialSelection
            val textLength = binding.etInput.text?.length ?: 0
            val finalSelection = selectionStart?.coerceIn(0, textLength) ?: textLength
            binding.etInput.setSelection(finalSelection)
        }
        // Runs even without initial text, so the button starts disabled unless allowBlankConfirm
        // is set.
        refreshButtonState()
        scheduleButtonUpdate()
    }

    private fun submit() {
        if (isSubmitting) {
            return
        }
        val text = binding.etInput.text?.toString()?.trim().orEmpty()
        // Empty after trimming: confirms with "" only when allowBlankConfirm is set, otherwise
        // nothing happens. The emoji check, pingback and validator are all skipped.
        if (text.isEmpty()) {
            if (config.allowBlankConfirm) {
                onConfirmSuccess(text)
                dismiss()
            }
            return
        }
        // Blocks submission with a toast and leaves the dialog open.
        if (config.filterUnsupportedEmoji && EmojiFilter.containsEmoji(text)) {
            showToast(activity.getString(StringRes.emojiUnsupported))
            return
        }
        // Sent for every non-empty, emoji-free submit, before validation and regardless of its
        // outcome.
        reportPingback()
        val validator = config.validator
        if (validator == null) {
            onConfirmSuccess(text)
            dismiss()
            return
        }
        // Set before the validator runs, so a second tap is ignored and the button is disabled
        // even if the callback arrives later.
        isSubmitting = true
        refreshButtonState()
        // handleResult touches views, so the validator must deliver its result on the main thread.
        validator.invoke(text) { result ->
            handleResult(text, result)
        }
    }

    private fun handleResult(text: String, result: ConfirmResult) {
        // A result that arrives after dismiss is dropped entirely, including onValidationComplete,
        // and isSubmitting stays true.
        if (!isShowing) {
            return
        }
        isSubmitting = false
        refreshButtonState()
        // Called for every result received while showing, before the success or failure handling.
        config.onValidationComplete?.invoke(text, result)
        when (result) {
            ConfirmResult.Success -> {
                onConfirmSuccess(text)
                dismiss()
            }

            is ConfirmResult.Invalid -> {
                // With confirmOnValidationFailure set, the dialog closes with no message and
                // without calling onConfirmSuccess.
                if (config.confirmOnValidationFailure) {
                    dismiss()
                } else {
                    showMessage(result.code, result.message)
                }
            }

            is ConfirmResult.Failed -> {
                if (config.confirmOnValidationFailure) {
                    dismiss()
                } else {
                    // Failed carries no code, so only invalidTip, the message or the default
                    // string can be shown.
                    showMessage(null, result.message)
                }
            }
        }
    }

    /**
     * Replaces sizes, padding, background and text sizes with large-screen dimension resources.
     */
    private fun applyFullLayout() {
        setMargins(binding.actionRow, dimenPx(DrawableResourceIds.actionRowMargin))
        setHeight(binding.inputBox, dimenPx(DrawableResourceIds.inputBoxHeightLarge))
        val panelPadding = dimenPx(DrawableResourceIds.inputPadding)
        binding.inputBox.setPaddingRelative(
            panelPadding,
            binding.inputBox.paddingTop,
            panelPadding,
            binding.inputBox.paddingBottom
        )
        // refreshButtonState toggles inputBox.isSelected, but both states here use the same color.
        binding.inputBox.background = createButtonBackground(
            ColorResourceIds.inputBoxColor,
            ColorResourceIds.inputBoxColor,
            dimenPx(DrawableResourceIds.inputCornerRadius).toFloat()
        )
        binding.etInput.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            dimenPx(DrawableResourceIds.inputTextSize).toFloat()
        )
        setWidth(binding.btnConfirm, dimenPx(DrawableResourceIds.confirmButtonWidth))
        setHeight(binding.btnConfirm, dimenPx(DrawableResourceIds.confirmButtonHeight))
        setMarginStart(binding.btnConfirm, dimenPx(DrawableResourceIds.actionRowMargin))
        binding.btnConfirm.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            dimenPx(DrawableResourceIds.inputPadding).toFloat()
        )
        binding.root.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(activity, ColorResourceIds.rootBackgroundColor))
            val radius = dimenPx(DrawableResourceIds.rootCornerRadius).toFloat()
            // cornerRadii holds four x/y pairs starting at top-left and going clockwise. Only the
            // top two corners are rounded, matching a window that sits at the bottom.
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }

    private fun applySingleLineLayout() {
        binding.etInput.setSingleLine(true)
        binding.etInput.maxLines = 1
        binding.etInput.setHorizontallyScrolling(true)
        binding.etInput.inputType = InputType.TYPE_CLASS_TEXT
        binding.etInput.gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * The input starts at the minimum height and grows with its content. The action row aligns to
     * the bottom, so the button stays level with the last line.
     */
    private fun applyMultiLineLayout() {
        binding.actionRow.gravity = Gravity.BOTTOM
        val inputHeight = if (DeviceUtils2.isLargeScreen()) {
            dimenPx(DrawableResourceIds.inputBoxHeightLarge)
        } else {
            dimenPx(DrawableResourceIds.inputBoxHeightSmall)
        }
        binding.inputBox.minimumHeight = inputHeight
        setHeight(binding.inputBox, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.etInput.minHeight = inputHeight
        binding.etInput.setSingleLine(false)
        binding.etInput.maxLines = Int.MAX_VALUE
        binding.etInput.setHorizontallyScrolling(false)
        binding.etInput.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        binding.etInput.gravity = Gravity.CENTER_VERTICAL
        setHeight(binding.etInput, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * A posted refresh reads lineCount after the new text has been laid out. Single-line mode
     * never uses lineCount, so it skips this.
     */
    private fun scheduleButtonUpdate() {
        if (!isMultiLineMode()) {
            return
        }
        binding.etInput.post { refreshButtonState() }
    }

    /**
     * Enabled when the trimmed text is non-empty or blank confirm is allowed, and never while
     * validation is pending. For example, three spaces with allowBlankConfirm false leaves the
     * button disabled.
     */
    private fun refreshButtonState() {
        val hasText = hasInputText()
        val enabled = hasText || config.allowBlankConfirm
        adjustInputPadding(hasText)
        binding.btnConfirm.isEnabled = enabled && !isSubmitting
        binding.btnConfirm.setBackgroundResource(
            if (binding.btnConfirm.isEnabled) {
                DrawableRes.confirmButtonEnabled
            } else {
                DrawableRes.confirmButtonDisabled
            }
        )
        // In large-screen layout, this selected flag chooses the inputBox StateListDrawable state.
        binding.inputBox.isSelected = hasText
    }

    /**
     * In multi-line mode, once the text wraps to two or more lines, the horizontal padding is
     * copied to top and bottom. Otherwise vertical padding is 0. For example, paddingStart 24 with
     * three lines gives 24 on every side.
     */
    private fun adjustInputPadding(hasMultiLineInput: Boolean) {
        if (!isMultiLineMode()) {
            return
        }
        val padding = binding.inputBox.paddingStart
        val verticalPadding = if (hasMultiLineInput && binding.etInput.lineCount >= 2) {
            padding
        } else {
            0
        }
        binding.inputBox.setPaddingRelative(
            padding,
            verticalPadding,
            padding,
            verticalPadding
        )
    }

    private fun hasInputText(): Boolean {
        return binding.etInput.text?.toString()?.trim()?.isNotEmpty() == true
    }

    private fun buildFilters(): Array<InputFilter> {
        // The length filter always comes first. maxLength counts untrimmed characters, including
        // spaces.
        val filters = mutableListOf<InputFilter>(InputFilter.LengthFilter(config.maxLength))
        if (config.filterUnsupportedEmoji) {
            filters += EmojiFilter.EmojiInputFilter(activity.getString(StringRes.emojiUnsupported))
        }
        return filters.toTypedArray()
    }

    private fun reportPingback() {
        // Does nothing when config.pingback is null.
        val pingback = config.pingback ?: return
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                pingback.babelStatics,
                pingback.block,
                pingback.rseat
            )
        )
    }

    private fun isMultiLineMode(): Boolean {
        return config.inputMode == InputMode.MULTI_LINE_AUTO_RESIZE
    }

    /**
     * Precedence: the tip mapped from code, then invalidTip, then a non-blank message, then the
     * default string. For example, a code missing from the map, a null invalidTip and an empty
     * message fall through to the default.
     */
    private fun showMessage(code: String?, message: CharSequence?) {
        val text = code?.let(config.invalidTipsByCode::get)?.toString()
            ?: config.invalidTip?.toString()
            ?: message?.toString()?.takeIf(String::isNotBlank)
            ?: activity.getString(StringRes.inputInvalid)
        showToast(text)
    }

    private fun showToast(message: String) {
        ToastUtils.showShortText(message)
    }

    /**
     * ALWAYS_VISIBLE requests the keyboard when the window gains focus. ADJUST_RESIZE shrinks the
     * window so the bottom panel stays above the keyboard. Clearing ALT_FOCUSABLE_IM lets the
     * EditText use the input method.
     */
    private fun applyWindowStyle() {
        val window = window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            dimAmount = 0.2f
        }
        window.setWindowAnimations(Gradient.dialogWindowAnimation)
    }

    private fun attachKeyboardListener() {
        // Detaching first means repeated show calls never leave two listeners registered.
        detachKeyboardListener()
        keyboardListener = KeyboardUtils.registerKeyboardListener(
            activity,
            keyboardCallback
        )
    }

    private fun detachKeyboardListener() {
        keyboardListener?.let { listener ->
            KeyboardUtils.unregisterKeyboardListener(activity, listener)
        }
        keyboardListener = null
    }

    /**
     * Reapplies the soft input flags before every keyboard request. It does nothing after dismiss,
     * so the delayed retry cannot reopen the keyboard.
     */
    private fun focusInput() {
        if (!isShowing) {
            return
        }
        binding.etInput.isFocusableInTouchMode = true
        binding.etInput.requestFocus()
        window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
        KeyboardUtils.showKeyboard(binding.etInput)
    }

    /**
     * The empty state set matches every state, so it must be added after the selected state, or it
     * would always win.
     */
    private fun createButtonBackground(
        normalColor: Int,
        checkedColor: Int,
        cornerRadius: Float
    ): StateListDrawable {
        val checkedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(activity, checkedColor))
            this.cornerRadius = cornerRadius
        }
        val normalDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(activity, normalColor))
            this.cornerRadius = cornerRadius
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), checkedDrawable)
            addState(intArrayOf(), normalDrawable)
        }
    }

    private fun dimenPx(resId: Int): Int {
        // Rounds the dimension to a whole pixel count.
        return activity.resources.getDimensionPixelSize(resId)
    }

    /**
     * Sets both absolute and relative margins and returns silently when the params are missing or
     * not MarginLayoutParams.
     */
    private fun setMargins(view: View, margin: Int) {
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            ?: return
        layoutParams.leftMargin = margin
        layoutParams.topMargin = margin
        layoutParams.rightMargin = margin
        layoutParams.bottomMargin = margin
        layoutParams.marginStart = margin
        layoutParams.marginEnd = margin
        view.layoutParams = layoutParams
    }

    private fun setHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams ?: return
        layoutParams.height = height
        // Reassigning layoutParams makes the view request a new layout. Returns early if the view
        // has no params yet.
        view.layoutParams = layoutParams
    }

    private fun setMarginStart(view: View, marginStart: Int) {
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            ?: return
        layoutParams.marginStart = marginStart
        view.layoutParams = layoutParams
    }

    private fun setWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams ?: return
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    companion object
}
