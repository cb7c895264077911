/*
 * Runs a bottom-anchored comment input dialog where the user types text, taps preset phrases, or
 * picks one emoji picture from grouped lists, then hands the text and a JSON picture payload to a
 * CommentPoster. The init block calls setupWindowAndListeners, which wires views and sizes. show()
 * restores the draft text and picture from companion-level caches, registers a keyboard listener
 * and loads the emoji groups; dismiss() writes the draft back and resets the state. The keyboard,
 * emoji-panel and pending flags are shared mutable fields that setEmojiPanelVisible and the
 * refresh and check helpers keep in step. The panel reuses the last known keyboard height, so
 * swapping keyboard and panel keeps the dialog the same height.
 */
package com.velreren.video.child.elrenia.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSubscriber
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.velreren.video.child.elrenia.comment.model.CommentPic
import com.velreren.video.child.elrenia.comment.model.CommentPicGroup
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import app.player.dialog.DefaultLayoutDialog
import app.binding.CommentInputBinding
import app.binding.DualListBinding
import app.comment3.CommentPicAdapter2
import app.comment3.CommentPicGroupAdapter
import app.comment2.CommentPicCache
import app.comment.CommentConfigHolder
import app.club2.CommentPoster
import app.dialog4.MaxLengthInputFilter
import app.mode.PrefsStore
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.dimen as DimenRes
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.KeyboardUtils
import app.util6.ToastUtils
import app.util6.setDebouncedClickListener
import org.json.JSONArray
import org.json.JSONObject
import logging.Logger2
import app.globals.AppContext
import androidx.viewbinding.ViewBinding
import java.util.Locale
import java.util.Collections

/**
 * The activity, statics object and layoutId, which defaults to R.style.commentInputDialog, go
 * unchanged to DefaultLayoutDialog; the activity is also kept as a plain Activity field for view
 * creation and keyboard registration.
 */
class CommentInputDialog(
    context: Activity,
    babelStatics: BabelStatics,
    layoutId: Int = R.style.commentInputDialog
) : DefaultLayoutDialog(context, babelStatics, layoutId) {

    /**
     * Assigned only in createBinding; reading it before that throws
     * UninitializedPropertyAccessException, and every setup and state method reads it.
     */
    private lateinit var binding: CommentInputBinding
    /**
     * Set through setPresenter; while it is null the send button still runs its checks and
     * dismisses, but submits nothing.
     */
    private var poster: CommentPoster? = null
    private var commentData: ICommentData? = null
    /**
     * Guards the one-time "edit" pingback in markInputEdited; clearInput resets it on dismiss, so
     * it fires at most once per opening.
     */
    private var inputEdited: Boolean = false
    /**
     * The key passed to show; it keys picCache directly and is the fallback draft key in
     * buildCommentKey when the comment data is not a CommonCommentEntity.
     */
    private var draftKey: String? = null
    /**
     * Kept so dismiss can pass the same object to unregisterKeyboardListener; show replaces it on
     * every opening.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val activity: Activity = context
    /**
     * Enforced by MaxLengthInputFilter on typing and checked again by hand when a preset phrase is
     * appended.
     */
    private val maxLength: Int = 200

    /**
     * Only groups with at least one picture; both adapters get the same list, so a group's index
     * is the same in the tab row, the emoji list and here.
     */
    private var groups: List<CommentPicGroup> = emptyList()
    /**
     * A tab click sends the group-click pingback and then jumps the emoji list to that group's
     * row.
     */
    private val groupAdapter = CommentPicGroupAdapter { group, index ->
        sendGroupClick(group)
        scrollToGroup(index)
    }
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Handed to CommentPicAdapter2; setupRecyclerViews caps view type 0 at spanCount * 4 recycled
     * views.
     */
    private val viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    private lateinit var emojiGroupAdapter: CommentPicAdapter2
    /**
     * The chosen picture, or null for a text-only comment; a non-null value alone is enough for
     * updateSendState to enable sending.
     */
    private var currentPic: CommentPic? = null
    private var emojiLists: DualListBinding? = null
    /**
     * Changed only by setEmojiPanelVisible and reset in dismiss; refreshEmojiIcon,
     * refreshEmojiPanelLayout and isEmojiPanelMode all read it.
     */
    private var emojiPanelVisible: Boolean = false
    private var keyboardShowing: Boolean = false
    /**
     * True while scrollToGroup moves the list itself, so the scroll listener does not reselect
     * groups row by row during the jump.
     */
    private var scrolling: Boolean = false
    /**
     * Last positive keyboard height in pixels, either reported by the listener or loaded from
     * PrefsStore; 0 means unknown.
     */
    private var keyboardHeight: Int = 0
    /**
     * Grid width last used to compute the emoji cell size, so a layout at the same width does not
     * repeat the work.
     */
    private var lastWidth: Int = 0

    /**
     * Index of the highlighted group tab; it starts at 0, which is why onGroupsLoaded must force
     * the first selection.
     */
    private var selectedIndex: Int = 0
    /**
     * Set when the user opens the emoji panel with the button; it enables group-show pingbacks and
     * lets a keyboard hide leave the dialog open.
     */
    private var groupSelected: Boolean = false

    /**
     * Set when switching from the panel back to the keyboard, so keyboardSpace reserves the
     * keyboard height before the listener reports the keyboard as shown.
     */
    private var emojiPending: Boolean = false
    /**
     * True once the keyboard has shown since show(); until then a hide event without a group
     * selection only refreshes the layout instead of dismissing.
     */
    private var pendingKeyboardFlag: Boolean = false
    /**
     * Whether emoji-panel mode was active at the last checkEmojiStateChange, so the panel-show
     * pingbacks fire only when that mode turns on.
     */
    private var groupsChecked: Boolean = false

    private val keyboardListener: KeyboardUtils.KeyboardListener =
        object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardHeightChanged(h: Int) {
                handleKeyboardHeight(h)
            }

            // A show clears emojiPending and refreshes. A hide before the keyboard ever showed,
            // with no group selected, only refreshes. Otherwise a hide dismisses the dialog unless
            // the emoji panel is visible. For example, pressing back to close the keyboard while
            // the panel is hidden calls hideInputDialog.
            override fun onKeyboardShowing(show: Boolean) {
                keyboardShowing = show
                if (show) {
                    pendingKeyboardFlag = true
                    emojiPending = false
                    refreshEmojiIcon()
                    refreshEmojiPanelLayout()
                    checkEmojiStateChange()
                    return
                }
                if ((pendingKeyboardFlag.not()) && groupSelected.not()) {
                    refreshEmojiIcon()
                    refreshEmojiPanelLayout()
                    return
                }
                if (show.not()) {
                    if (emojiPanelVisible.not()) {
                        hideInputDialog()
                    } else {
                        refreshEmojiIcon()
                        refreshEmojiPanelLayout()
                        checkEmojiStateChange()
                    }
                }
            }
        }
    /**
     * Stays true only while no height is stored; the first positive height reported is then saved
     * under KEYBOARD_HEIGHT and later heights are not saved. setupWindowAndListeners clears it
     * when a saved height already exists.
     */
    private var keyboardHeightPending: Boolean = true

    init {
        setupWindowAndListeners()
    }

    /**
     * Gives the content area a solid panel colour with rounded top corners and square bottom
     * corners, using the large-screen radius when DeviceUtils2.isLargeScreen() is true.
     */
    private fun setupEmojiPanelBackground() {
        val cornerDp = if (DeviceUtils2.isLargeScreen()) {
            context.resources.getDimensionPixelOffset(DimenRes.cornerLarge)
        } else {
            context.resources.getDimensionPixelOffset(DimenRes.corner)
        }
        val cornerPx = cornerDp.toFloat()
        val colorSet = ContextCompat.getColor(context, R.color.panelBackground)
        val bg = GradientDrawable().apply {
            setColor(colorSet)
            // GradientDrawable reads cornerRadii as four x/y pairs, clockwise from top-left, so
            // the first four values round only the two top corners.
            cornerRadii = floatArrayOf(
                cornerPx, cornerPx, cornerPx, cornerPx,  // top-left, top-right
                0f, 0f,  // bottom-right
                0f, 0f  // bottom-left
            )
        }
        binding.contentLayout.background = bg
    }

    /**
     * Sizes and colours the text field for the current screen class. The inputLayout and
     * prepareCommentsScroll margins are changed in place rather than reassigned, so no layout
     * request is made here and the values apply at the next layout.
     */
    private fun styleInputBox() {
        val resources = context.resources
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        val emojiWidthPx = resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.cornerLarge else DimenRes.corner)
        val emojiSizePx = resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.inputHeightLarge else DimenRes.inputHeight)
        val textSizePx = if (isLargeScreen) {
            resources.getDimensionPixelOffset(DimenRes.inputTextSizeLarge).toFloat()
        } else {
            resources.getDimensionPixelOffset(DimenRes.inputTextSize).toFloat()
        }
        val cornerPx = resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.inputCornerLarge else DimenRes.inputHeightLarge).toFloat()

        val bgColor = ContextCompat.getColor(context, R.color.inputBackground)
        val hintColor = ContextCompat.getColor(context, R.color.inputHint)

        binding.inputEdit.background = GradientDrawable().apply {
            setColor(bgColor)
            cornerRadius = cornerPx
        }
        binding.inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        binding.inputEdit.setHintTextColor(hintColor)
        val inputParams = binding.inputEdit.layoutParams as ViewGroup.MarginLayoutParams
        inputParams.height = emojiSizePx
        // Reassigning the params, unlike the in-place edits below, makes the view request a new
        // layout.
        binding.inputEdit.layoutParams = inputParams

        val buttonWidthPx = resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.cornerLarge else DimenRes.corner)
        val buttonLp = binding.inputLayout.layoutParams as ViewGroup.MarginLayoutParams
        buttonLp.leftMargin = emojiWidthPx
        buttonLp.rightMargin = emojiWidthPx
        buttonLp.topMargin = buttonWidthPx

        val dotTopPx = resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.prepareTopMarginLarge else DimenRes.cornerLarge)
        val dotLp = binding.prepareCommentsScroll.layoutParams as ViewGroup.MarginLayoutParams
        dotLp.topMargin = dotTopPx
    }

    /**
     * Makes the emoji toggle button square, using the large or normal size resource.
     */
    private fun setupEmojiButtonSize() {
        val resources = context.resources
        val sizePx = if (DeviceUtils2.isLargeScreen()) {
            resources.getDimensionPixelOffset(DimenRes.emojiButtonSizeLarge)
        } else {
            resources.getDimensionPixelOffset(DimenRes.emojiButtonSize)
        }
        binding.btnEmoji.run {
            layoutParams = layoutParams.apply {
                width = sizePx
                height = sizePx
            }
        }
    }

    /**
     * Returns without effect when emojiLists is still null, so it must run after
     * setupRecyclerViews assigns it.
     */
    private fun setupEmojiPanel(
        spanCount: Int,
        spacingPx: Int
    ) {
        val lists = emojiLists ?: return
        val rv = lists.secondaryList

        // Recomputes the emoji cell width whenever the grid width really changes
        rv.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val width = right - left
            // Skips layouts with no width, layouts where the width did not change from the
            // previous one, and widths already handled.
            if (width <= 0) return@addOnLayoutChangeListener
            if (width == oldRight - oldLeft) return@addOnLayoutChangeListener
            if (width == lastWidth) return@addOnLayoutChangeListener

            lastWidth = width
            // The inner width less the gaps between columns, e.g. width 1080, padding 40 + 40,
            // spanCount 4 and spacing 100 gives 1080 − 80 − 300 = 700, so cellWidth is 175.
            val available = width - rv.paddingLeft - rv.paddingRight - (spanCount - 1) * spacingPx
            if (available <= 0) return@addOnLayoutChangeListener

            val cellWidth = available / spanCount
            // The computed cellWidth is handed to emojiGroupAdapter.setSelectedIndex.
            emojiGroupAdapter.setSelectedIndex(cellWidth)
        }
    }

    /**
     * Sets the group tab row height and horizontal padding on both lists, keeping each list's
     * existing top and bottom padding.
     */
    private fun setupRecyclerPadding() {
        val resources = context.resources
        val isLargeScreen = DeviceUtils2.isLargeScreen()

        val groupPaddingHorizontalPx = resources.getDimensionPixelOffset(DimenRes.inputCornerLarge)

        val emojiPaddingHorizontalPx = resources.getDimensionPixelOffset(
            if (isLargeScreen) DimenRes.emojiPaddingLarge else DimenRes.emojiButtonSizeLarge
        )

        val groupHeightPx = resources.getDimensionPixelOffset(
            if (isLargeScreen) DimenRes.groupHeightLarge else DimenRes.groupHeight
        )

        // The dimensions above are read before this check, but nothing is applied when the lists
        // are not bound yet.
        val lists = emojiLists ?: return

        lists.primaryList.run {
            layoutParams = layoutParams.apply { height = groupHeightPx }
            setPadding(
                groupPaddingHorizontalPx,
                paddingTop,
                groupPaddingHorizontalPx,
                paddingBottom,
            )
        }

        lists.secondaryList.run {
            setPadding(
                emojiPaddingHorizontalPx,
                paddingTop,
                emojiPaddingHorizontalPx,
                paddingBottom,
            )
        }
    }

    /**
     * Sizes the picture preview, its close icon and the larger touch area behind that icon, then
     * sets the margins of the preview, the input row and the emoji panel.
     */
    private fun setupSendButtonLayout() {
        val resources = context.resources
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        val sendButtonSizePx =
            resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.picSizeLarge else DimenRes.picSize)
        val picCloseButtonSizePx =
            resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.inputTextSizeLarge else DimenRes.inputTextSize)

        binding.picPreview.run {
            layoutParams = layoutParams.apply {
                width = sendButtonSizePx
                height = sendButtonSizePx
            }
        }

        binding.btnEmojiClose.run {
            layoutParams = layoutParams.apply {
                width = picCloseButtonSizePx
                height = picCloseButtonSizePx
            }
        }

        binding.btnEmojiCloseTouch.run {
            layoutParams = layoutParams.apply {
                width = sendButtonSizePx
                height = sendButtonSizePx
            }
        }

        val closeParams = binding.btnEmojiClose.layoutParams as ViewGroup.MarginLayoutParams
        // Negative top and right margins of half the icon size, e.g. a 40 px icon gets −20 px
        // each, so it extends past its normal top and right bounds.
        closeParams.topMargin = -(picCloseButtonSizePx / 2)
        closeParams.rightMargin = closeParams.topMargin

        val previewLeftMarginPx =
            resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.cornerLarge else DimenRes.corner)
        val previewTopMarginPx =
            resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.picTopMarginLarge else DimenRes.cornerLarge)

        val previewLp = binding.picPreviewLayout.layoutParams as ViewGroup.MarginLayoutParams
        previewLp.apply {
            leftMargin = previewLeftMarginPx
            topMargin = previewTopMarginPx
            bottomMargin = 0
        }

        val scanTopMarginPx =
            resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.cornerLarge else DimenRes.inputTopMargin)
        val scanLp = binding.inputLayout.layoutParams as ViewGroup.MarginLayoutParams
        // styleInputBox runs after this method in setupWindowAndListeners and sets inputLayout's
        // topMargin again, so its value is the one that remains.
        scanLp.topMargin = scanTopMarginPx

        val inputTopMarginPx =
            resources.getDimensionPixelOffset(if (isLargeScreen) DimenRes.cornerLarge else DimenRes.inputCornerLarge)
        val inputLp = binding.emojiPanel.layoutParams as ViewGroup.MarginLayoutParams
        inputLp.topMargin = inputTopMarginPx
    }

    /**
     * Sizes the send button and its text for the screen class, then calls updateSendState so the
     * button starts with the right enabled state and background.
     */
    private fun setupSendButton() {
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        val resources = context.resources
        val widthPx = if (isLargeScreen) {
            resources.getDimensionPixelOffset(DimenRes.sendWidthLarge)
        } else {
            resources.getDimensionPixelOffset(DimenRes.sendWidth)
        }
        val heightPx = if (isLargeScreen) {
            resources.getDimensionPixelOffset(DimenRes.emojiPaddingLarge)
        } else {
            resources.getDimensionPixelOffset(DimenRes.sendHeight)
        }
        val textSizePx = if (isLargeScreen) {
            resources.getDimensionPixelOffset(DimenRes.sendTextSizeLarge).toFloat()
        } else {
            resources.getDimensionPixelOffset(DimenRes.emojiButtonSizeLarge).toFloat()
        }
        binding.sendBt.run {
            layoutParams = layoutParams.apply {
                width = widthPx
                height = heightPx
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        }
        updateSendState()
    }

    /**
     * Opening the panel marks the group as selected and hides any keyboard. Closing it sets
     * emojiPending before setEmojiPanelVisible(false), because the refreshEmojiPanelLayout call
     * inside that method must already reserve keyboard space while the keyboard is still opening.
     */
    private fun toggleEmojiPanel() {
        val panelMode = isEmojiPanelMode()
        if (!panelMode) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(statics, "cmt_edit", "cmt_emoji")
            )
            groupSelected = true
            emojiPending = false
            setEmojiPanelVisible(true)
            if (keyboardShowing) {
                KeyboardUtils.hideKeyboard(binding.inputEdit)
            }
            return
        }
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(statics, "cmt_edit", "cmt_keyboard")
        )
        emojiPending = true
        setEmojiPanelVisible(false)
        KeyboardUtils.showKeyboard(binding.inputEdit)
    }

    /**
     * Keeps the panel's existing height until a keyboard height is known, then matches it so
     * swapping keyboard and panel does not change the dialog height.
     */
    private fun applyEmojiPanelHeight() {
        val params = binding.emojiPanel.layoutParams
        params.height = if (keyboardHeight <= 0) params.height else keyboardHeight
        binding.emojiPanel.layoutParams = params
    }

    /**
     * Pingback block name for a group, e.g. group code "g1" gives "cmt_emoji_g1".
     */
    private fun groupBlock(groupCode: String): String {
        return "cmt_emoji_$groupCode"
    }

    /**
     * Shows the keyboard icon only while the panel is visible and the keyboard is hidden, offering
     * a switch back to typing; otherwise it shows the emoji icon.
     */
    private fun refreshEmojiIcon() {
        val iconRes = if (emojiPanelVisible && !keyboardShowing) {
            R.drawable.iconKeyboard
        } else {
            R.drawable.iconEmoji
        }
        binding.btnEmoji.setImageResource(iconRes)
    }

    /**
     * For a CommonCommentEntity the key is its id followed by its replyId, e.g. "12" and "5" give
     * "125". Otherwise it is the given key, or an empty string when that is null. picCache uses
     * draftKey directly instead.
     */
    private fun buildCommentKey(key: String?, data: ICommentData?): String {
        if (data is CommonCommentEntity) {
            return "${data.id}${data.replyId}"
        }
        return key ?: ""
    }

    /**
     * Updates the highlight only when the index changes; force lets onGroupsLoaded resend the
     * group-show pingback for index 0 even though selectedIndex is already 0. The pingback is sent
     * only in emoji-panel mode after the user opened the panel.
     */
    private fun selectGroup(index: Int, scroll: Boolean, force: Boolean = false) {
        val changed = index != selectedIndex
        if (changed || force) {
            if (changed) {
                selectedIndex = index
                groupAdapter.setSelectedPosition(index)
                if (scroll) {
                    layoutManager?.scrollToPositionWithOffset(index, 0)
                }
            }
            if (isEmojiPanelMode() && groupSelected) {
                groups.getOrNull(index)?.let { sendGroupShow(it) }
            }
        }
    }

    /**
     * Returns null when there is no picture or its URL is empty. Otherwise it returns a JSON array
     * holding one picture object, with pic_ext nested as a JSON string.
     */
    private fun buildPicJson(): String? {
        val pic = currentPic ?: return null
        val picUrl = pic.pic_url
        if (picUrl.isEmpty()) {
            return null
        }
        val size = picSizes[picUrl]
        // Uses the size cached by resolvePictureSize, or 240 × 240 when that fetch has not
        // finished or failed.
        val width = size?.first ?: 240
        val height = size?.second ?: 240
        val picJson = JSONObject()
        val extJson = JSONObject()
        extJson.put("pic_name", pic.pic_name)
        extJson.put("pic_code", pic.pic_code)
        val lowerUrl = picUrl.lowercase(Locale.ROOT)
        // The type comes from the lowercased extension, e.g. ".../A.GIF" gives type "gif" with
        // pic_dynamic true, while ".jpeg" gives "jpg" and an unknown extension gives an empty
        // type.
        val dynamic = lowerUrl.endsWith(".gif") || lowerUrl.endsWith(".webp")
        val type = when {
            lowerUrl.endsWith(".gif") -> "gif"
            lowerUrl.endsWith(".webp") -> "webp"
            lowerUrl.endsWith(".png") -> "png"
            lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg") -> "jpg"
            else -> ""
        }
        picJson.put("pic_width", width.coerceAtLeast(1))
        picJson.put("pic_height", height.coerceAtLeast(1))
        picJson.put("pic_file_id", "")
        picJson.put("pic_url", picUrl)
        picJson.put("pic_swift_url", "")
        picJson.put("pic_type", type)
        picJson.put("pic_category", 1)
        picJson.put("pic_dynamic", dynamic)
        picJson.put("pic_ext", extJson.toString())
        val array = JSONArray()
        array.put(picJson)
        return array.toString()
    }

    /**
     * Sends the "edit" pingback once per opening, whether the text came from typing, a preset
     * phrase or a restored draft.
     */
    private fun markInputEdited() {
        if (!inputEdited) {
            inputEdited = true
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "cmt_edit", "edit"))
        }
    }

    /**
     * Ignores non-positive heights so a collapsed-keyboard report never shrinks the panel;
     * otherwise it stores the height and resizes both the panel and the keyboard spacer.
     */
    private fun handleKeyboardHeight(height: Int) {
        if (height <= 0) {
            return
        }
        keyboardHeight = height
        if (keyboardHeightPending) {
            PrefsStore.put(context, "KEYBOARD_HEIGHT", height)
            keyboardHeightPending = false
        }
        applyEmojiPanelHeight()
        refreshEmojiPanelLayout()
    }

    /**
     * setText("") triggers afterTextChanged, which updates the send button; because the text is
     * then empty, markInputEdited is not called again.
     */
    private fun clearInput() {
        binding.inputEdit.setText("")
        inputEdited = false
    }

    /**
     * The window uses SOFT_INPUT_ADJUST_NOTHING, so the dialog reserves room for the keyboard
     * itself. The spacer is shown while the keyboard is up or about to be, and the panel is
     * hidden; its height stays 0 until a keyboard height is known.
     */
    private fun refreshEmojiPanelLayout() {
        val show = (keyboardShowing || emojiPending) && !emojiPanelVisible
        binding.keyboardSpace.visibility = if (show) View.VISIBLE else View.GONE
        val params = binding.keyboardSpace.layoutParams
        params.height = if (show && keyboardHeight > 0) keyboardHeight else 0
        binding.keyboardSpace.layoutParams = params
    }

    /**
     * Clears the picture and its cache entry for this draftKey, then hides the preview, which also
     * refreshes the send button.
     */
    private fun removePicture() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "cmt_emoji", "delete"))
        currentPic = null
        draftKey?.let { picCache.remove(it) }
        hidePicPreview()
    }

    /**
     * Sending is enabled by a chosen picture or by text with at least one non-whitespace
     * character, e.g. "  \n" alone keeps the button disabled.
     */
    private fun updateSendState() {
        val text: CharSequence = binding.inputEdit.text?.toString() ?: ""
        val blank = Regex("\\s*").matches(text)
        val onlyNewlines = Regex("\\n*").matches(text)
        val enabled = !(currentPic == null && (text.isEmpty() || blank || onlyNewlines))
        binding.sendBt.isEnabled = enabled
        binding.sendBt.setBackgroundResource(
            if (enabled) R.drawable.sendEnabled else R.drawable.sendDisabled
        )
    }

    /**
     * Only hides the views and updates the send button; callers clear currentPic themselves,
     * before calling this, so the button state matches.
     */
    private fun hidePicPreview() {
        binding.picPreviewBackground.visibility = View.GONE
        binding.picPreviewLayout.visibility = View.GONE
        binding.picPreview.setImageDrawable(null)
        updateSendState()
    }

    /**
     * Sends the emoji-panel and visible-group show pingbacks only on the change from inactive to
     * active, then records the current state for the next check.
     */
    private fun checkEmojiStateChange() {
        val active = isEmojiPanelMode() && groupSelected
        if (active && !groupsChecked) {
            sendEmojiPanelShow()
            sendVisibleGroupShow()
        }
        groupsChecked = active
    }

    private fun groupCode(group: CommentPicGroup): String {
        return group.group_code
    }

    /**
     * Builds a grey, centred chip for a preset phrase; only index 0 gets a left margin, and every
     * chip gets the same right margin.
     */
    private fun createPrepareCommentView(list: List<String>, index: Int): FontTextView {
        val view = FontTextView(activity)
        view.text = list[index]
        view.setTextColor(Color.parseColor("#888888"))
        view.gravity = Gravity.CENTER
        view.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            view.resources.getDimensionPixelOffset(DimenRes.emojiButtonSizeLarge).toFloat()
        )
        view.setBackgroundResource(R.drawable.prepareCommentBackground)
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (index == 0) {
            params.leftMargin = view.resources.getDimensionPixelOffset(DimenRes.inputCornerLarge)
        }
        params.rightMargin = view.resources.getDimensionPixelOffset(DimenRes.cornerLarge)
        view.layoutParams = params
        return view
    }

    /**
     * The primary list is a horizontal row of group tabs. The secondary list is vertical with one
     * row per group, so a row position doubles as the group index in selectGroup and
     * scrollToGroup.
     */
    private fun setupRecyclerViews() {
        emojiLists = binding.emojiLayout
        val manager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        layoutManager = manager
        emojiLists?.primaryList?.layoutManager = manager
        emojiLists?.primaryList?.adapter = groupAdapter
        val decorationPx = context.resources.getDimensionPixelOffset(
            if (DeviceUtils2.isLargeScreen()) DimenRes.prepareTopMarginLarge else DimenRes.cornerLarge
        )
        emojiLists?.primaryList?.let {
            // The count check keeps a second call from stacking another spacing decoration.
            if (it.itemDecorationCount == 0) {
                it.addItemDecoration(SpaceItemDecoration(decorationPx))
            }
        }
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        // Columns per emoji row: 11 on large screens, 4 otherwise.
        val spanCount = if (isLargeScreen) 11 else 4
        viewPool.setMaxRecycledViews(0, spanCount * 4)
        val itemSizePx = context.resources.getDimensionPixelOffset(
            if (isLargeScreen) DimenRes.emojiButtonSizeLarge else DimenRes.emojiButtonSize
        )
        val textSizePx = context.resources.getDimensionPixelOffset(
            if (isLargeScreen) DimenRes.sendTextSizeLarge else DimenRes.emojiButtonSizeLarge
        )
        emojiGroupAdapter = CommentPicAdapter2(spanCount, itemSizePx, textSizePx, viewPool) { pic, groupCode ->
            sendPicClick(pic, groupCode)
            selectPic(pic)
        }
        val gridLayoutManager = LinearLayoutManager(activity)
        emojiLists?.secondaryList?.layoutManager = gridLayoutManager
        emojiLists?.secondaryList?.adapter = emojiGroupAdapter
        emojiLists?.secondaryList?.setHasFixedSize(true)
        emojiLists?.secondaryList?.itemAnimator = null
        emojiLists?.primaryList?.setHasFixedSize(true)
        emojiLists?.primaryList?.itemAnimator = null
        // itemSizePx is passed as the spacing argument used in the cell width calculation.
        setupEmojiPanel(spanCount, itemSizePx)
        emojiLists?.secondaryList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Keeps the highlighted tab on the first visible group row while the user scrolls;
                // programmatic jumps are skipped through scrolling.
                if (!scrolling) {
                    val firstVisible = gridLayoutManager.findFirstVisibleItemPosition()
                    if (firstVisible != -1) {
                        selectGroup(firstVisible, true)
                        return
                    }
                }
            }
        })
    }

    /**
     * True only while the panel is visible and the keyboard is hidden.
     */
    private fun isEmojiPanelMode(): Boolean {
        return emojiPanelVisible && !keyboardShowing
    }

    /**
     * Counts '\n' characters; up to 30 passes, while 31 or more shows a toast and blocks sending.
     */
    private fun checkNewlineLimit(text: String): Boolean {
        var count = 0
        for (index in 0 until text.length) {
            if (text[index] == '\n') {
                count++
            }
        }
        if (count <= 30) {
            return true
        }
        ToastUtils.show("最多支持30个换行符")
        return false
    }

    /**
     * Posting to the root view runs onGroupsLoaded on the UI thread, whatever thread the cache
     * callback uses.
     */
    private fun loadEmojiGroups() {
        CommentPicCache.getCache { list ->
            binding.root.post { onGroupsLoaded(list) }
        }
    }

    /**
     * Drops groups without pictures. If none remain, the emoji button is hidden and the panel
     * closed; otherwise both adapters get the list and group 0 is selected with force.
     */
    private fun onGroupsLoaded(list: List<CommentPicGroup>?) {
        val filtered = list?.filter { it.pics.isNotEmpty() } ?: emptyList()
        if (filtered.isEmpty()) {
            binding.btnEmoji.visibility = View.GONE
            setEmojiPanelVisible(false)
            return
        }
        binding.btnEmoji.visibility = View.VISIBLE
        groups = filtered
        groupAdapter.setGroups(filtered)
        emojiGroupAdapter.setGroups(filtered)
        selectGroup(0, false, true)
    }

    // Fetches the picture once to learn its size for the comment payload
    private fun resolvePictureSize(pic: CommentPic) {
        // Skips the fetch when the size is already cached or a fetch for the URL is in flight;
        // fetchingUrls removes the URL on every terminal path, so a failed URL can be fetched
        // again later.
        val url = pic.pic_url
        if (url.isEmpty()) {
            return
        }
        if (!picSizes.containsKey(url)) {
            if (!fetchingUrls.contains(url)) {
                fetchingUrls.add(url)
                val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build())
                    .build()
                Fresco.getImagePipeline().fetchDecodedImage(request, activity.applicationContext)
                    .subscribe(object : DataSubscriber<CloseableReference<CloseableImage>> {
                        override fun onNewResult(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                            // Intermediate results are ignored; only the final result is measured.
                            if (!dataSource.isFinished) {
                                return
                            }
                            val result = dataSource.result
                            if (result == null) {
                                fetchingUrls.remove(url)
                                dataSource.close()
                                return
                            }
                            try {
                                val info = result.get()
                                // A non-positive dimension falls back to 240, matching the default
                                // in buildPicJson.
                                val width = info.width.takeIf { it > 0 } ?: 240
                                val height = info.height.takeIf { it > 0 } ?: 240
                                picSizes[url] = width.coerceAtLeast(1) to height.coerceAtLeast(1)
                            } catch (e: Exception) {
                                Logger2.error("ClubCommentInputDialog", "resolvePictureSize error: $url", e)
                            } finally {
                                fetchingUrls.remove(url)
                                // Releases the decoded image reference; only its size is kept.
                                CloseableReference.closeSafely(result)
                                dataSource.close()
                            }
                        }

                        override fun onFailure(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                            Logger2.log("ClubCommentInputDialog", "resolvePictureSize failed: $url")
                            fetchingUrls.remove(url)
                            dataSource.close()
                        }

                        override fun onCancellation(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                            Logger2.log("ClubCommentInputDialog", "resolvePictureSize canceled: $url")
                            fetchingUrls.remove(url)
                            dataSource.close()
                        }

                        override fun onProgressUpdate(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        }
                    }, CallerThreadExecutor.getInstance())
            }
        }
    }

    /**
     * Restores saved text under the same key saveDraft uses and puts the cursor at the end; a
     * restored draft counts as an edit for the pingback.
     */
    private fun restoreDraft() {
        val key = buildCommentKey(draftKey, commentData)
        val saved = draftCache[key]
        if (saved != null && saved.isNotEmpty()) {
            binding.inputEdit.setText(saved)
            binding.inputEdit.setSelection(saved.length)
            markInputEdited()
        }
    }

    /**
     * Restores the picture keyed by draftKey alone and starts its size fetch; show calls
     * updateSendState afterwards.
     */
    private fun restorePic() {
        val key = draftKey ?: return
        val pic = picCache[key] ?: return
        currentPic = pic
        binding.picPreviewBackground.visibility = View.VISIBLE
        binding.picPreviewLayout.visibility = View.VISIBLE
        binding.picPreview.setImageUrlWithPlaceholder(pic.pic_url, R.drawable.picPlaceholder)
        resolvePictureSize(pic)
    }

    /**
     * Empty text removes the entry, so an earlier draft does not come back after the user cleared
     * it.
     */
    private fun saveDraft() {
        val key = buildCommentKey(draftKey, commentData)
        val text: String? = binding.inputEdit.text?.toString()
        if (text != null && text.isNotEmpty()) {
            draftCache[key] = text
            return
        }
        draftCache.remove(key)
    }

    /**
     * Stores the current picture under draftKey, or removes the entry when none is chosen; nothing
     * happens without a key.
     */
    private fun savePicCache() {
        val key = draftKey ?: return
        val pic = currentPic
        if (pic != null) {
            picCache[key] = pic
            return
        }
        picCache.remove(key)
    }

    /**
     * Sets scrolling before the jump and clears it in a posted task, so the scroll events from
     * this jump do not reselect tabs; selectGroup also scrolls the tab row.
     */
    private fun scrollToGroup(index: Int) {
        val manager = emojiLists?.secondaryList?.layoutManager as? LinearLayoutManager ?: return
        scrolling = true
        selectGroup(index, true)
        manager.scrollToPositionWithOffset(index, 0)
        binding.emojiPanel.post { scrolling = false }
    }

    /**
     * Replaces any earlier picture, shows its preview, starts the size fetch and enables sending.
     */
    private fun selectPic(pic: CommentPic) {
        currentPic = pic
        binding.picPreviewBackground.visibility = View.VISIBLE
        binding.picPreviewLayout.visibility = View.VISIBLE
        binding.picPreview.setImageUrlWithPlaceholder(pic.pic_url, R.drawable.picPlaceholder)
        resolvePictureSize(pic)
        updateSendState()
    }

    /**
     * Reports the group whose row is first visible in the emoji list, if any.
     */
    private fun sendVisibleGroupShow() {
        val manager = emojiLists?.secondaryList?.layoutManager as? LinearLayoutManager
        if (manager != null) {
            val firstVisible = manager.findFirstVisibleItemPosition()
            if (firstVisible != -1) {
                groups.getOrNull(firstVisible)?.let { sendGroupShow(it) }
            }
        }
    }

    /**
     * Skips the pingback when the group or picture code is empty; otherwise it uses
     * groupBlock(groupCode) and "emoji_" + picCode, e.g. "cmt_emoji_g1" and "emoji_p9".
     */
    private fun sendPicClick(pic: CommentPic, groupCode: String) {
        if (groupCode.isEmpty()) {
            return
        }
        val picCode = pic.pic_code
        if (picCode.isEmpty()) {
            return
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, groupBlock(groupCode), "emoji_$picCode"))
    }

    private fun sendGroupClick(group: CommentPicGroup) {
        val code = groupCode(group)
        if (code.isEmpty()) {
            return
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "cmt_emoji", "emoji_$code"))
    }

    private fun sendGroupShow(group: CommentPicGroup) {
        val code = groupCode(group)
        if (code.isEmpty()) {
            return
        }
        PingbackHelper.sendBlock(statics, groupBlock(code))
    }

    private fun sendEmojiPanelShow() {
        PingbackHelper.sendBlock(statics, "cmt_emoji")
    }

    /**
     * The flag is set first because the refresh and check methods that follow all read it.
     */
    private fun setEmojiPanelVisible(visible: Boolean) {
        emojiPanelVisible = visible
        binding.emojiPanel.visibility = if (visible) View.VISIBLE else View.GONE
        applyEmojiPanelHeight()
        refreshEmojiPanelLayout()
        refreshEmojiIcon()
        checkEmojiStateChange()
    }

    /**
     * The hint comes from the hint argument, then a random default text from the config, then a
     * string resource. The pending flags are cleared before the listener is registered, so an
     * early keyboard hide only refreshes the layout instead of dismissing.
     */
    fun show(hint: String?, data: ICommentData?, key: String?) {
        super.show()
        draftKey = key
        PingbackHelper.sendBlock(statics, "cmt_edit")
        if (hint != null && hint.isNotEmpty()) {
            binding.inputEdit.setHint(hint)
        } else {
            val config = CommentConfigHolder.instance.commentConfig
            val randomDefaultText = config?.getRandomDefaultText()
            if (TextUtils.isEmpty(randomDefaultText)) {
                binding.inputEdit.setHint(AppContext.get().resources.getString(R.string.commentHintDefault))
            } else if (randomDefaultText != null) {
                binding.inputEdit.setHint(randomDefaultText)
            }
        }
        commentData = data
        restoreDraft()
        restorePic()
        updateSendState()
        pendingKeyboardFlag = false
        emojiPending = false
        globalLayoutListener = KeyboardUtils.registerKeyboardListener(activity, keyboardListener)
        setEmojiPanelVisible(false)
        KeyboardUtils.showKeyboard(binding.inputEdit)
        loadEmojiGroups()
    }

    fun hideInputDialog() {
        KeyboardUtils.hideKeyboard(binding.inputEdit)
        dismiss()
    }

    /**
     * Anchors a full-width, dimmed window at the bottom with the keyboard requested visible and no
     * resize for it, then wires the views. Because every method here reads binding, createBinding
     * must already have run.
     */
    protected fun setupWindowAndListeners() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.dimAmount = 0.5f
            attributes = params
            setWindowAnimations(R.style.dialogAnimation)
        }
        binding.sendBt.setDebouncedClickListener { view ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(statics, "cmt_edit", "submit")
            )
            // Blocks submission when there are more than 30 newlines; the dialog stays open.
            if (!checkNewlineLimit(binding.inputEdit.text.toString())) return@setDebouncedClickListener
            val picJson = buildPicJson()
            var input = binding.inputEdit.text.toString().trim()
            // A picture-only comment gets fallback text built around the picture name, or a
            // default label, so the submitted text is never empty.
            if (picJson != null && input.isEmpty()) {
                val picName = currentPic?.pic_name ?: "表情"
                input = "[$picName]升级新版本查看~"
            }
            // Captured now so the success callback removes the entries for this submission even if
            // draftKey or commentData change before it runs.
            val commentKey = buildCommentKey(draftKey, commentData)
            val picKey = draftKey
            poster?.submitComment(
                input,
                commentData,
                picJson
            ) {
                removeDraft(commentKey)
                removePicCache(picKey)
                currentPic = null
            }
            dismiss()
        }
        // Initial hint from the config; show sets the hint again on every opening.
        val lists = CommentConfigHolder.instance.commentConfig
        val hintText = lists?.getRandomDefaultText()
        if (hintText != null) {
            binding.inputEdit.setHint(hintText)
        }
        // setFilters replaces any filters already on the field with the single length cap.
        binding.inputEdit.setFilters(arrayOf<InputFilter>(MaxLengthInputFilter(maxLength)))
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) {
                    markInputEdited()
                }
                updateSendState()
            }
        })
        val commentConfig = CommentConfigHolder.instance.commentConfig
        val prepareComments = commentConfig?.prepareComments
        // Rebuilds the preset phrase chips from the config; empty phrases are skipped, but the
        // remaining chips keep their original indices for the pingback and margins.
        binding.prepareCommentsLayout.removeAllViews()
        if (prepareComments != null) {
            val count = prepareComments.size
            var index = 0
            while (index < count) {
                val comment = prepareComments[index]
                if (comment.isNotEmpty()) {
                    val tv = createPrepareCommentView(prepareComments, index)
                    val clickedIndex = index
                    tv.setOnClickListener { view ->
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(statics, "cmt_edit", clickedIndex.toString())
                        )
                        val addText = (view as TextView).text.toString()
                        val newText = binding.inputEdit.getText().toString() + addText
                        // Appends only when the result fits, e.g. 195 characters plus a
                        // 6-character phrase gives 201, so a toast is shown and the text is left
                        // unchanged.
                        if (newText.length <= maxLength) {
                            binding.inputEdit.setText(newText)
                            binding.inputEdit.setSelection(newText.length)
                            markInputEdited()
                        } else {
                            ToastUtils.show("最多输入${maxLength}字")
                        }
                    }
                    binding.prepareCommentsLayout.addView(tv)
                }
                index++
            }
        }
        // Preloads the saved keyboard height so the panel and spacer are sized before the keyboard
        // first reports a height.
        val savedHeight = PrefsStore.getInt(context, "KEYBOARD_HEIGHT", 0)
        if (savedHeight != 0) {
            keyboardHeightPending = false
            handleKeyboardHeight(savedHeight)
        }
        // Must precede setupRecyclerPadding and the emoji panel setup inside it, since both return
        // early while emojiLists is null.
        setupRecyclerViews()
        setupRecyclerPadding()
        setupSendButtonLayout()
        binding.btnEmoji.setDebouncedClickListener { view ->
            toggleEmojiPanel()
        }
        binding.btnEmojiCloseTouch.setDebouncedClickListener { view ->
            removePicture()
        }
        binding.btnEmojiClose.setDebouncedClickListener { view ->
            removePicture()
        }
        setupSendButton()
        setupEmojiButtonSize()
        styleInputBox()
        setupEmojiPanelBackground()
    }

    /**
     * Inflates the layout and keeps the binding that every other method reads.
     */
    override fun createBinding(): ViewBinding {
        val inflate = CommentInputBinding.inflate(LayoutInflater.from(context))
        binding = inflate
        return binding
    }

    /**
     * saveDraft and savePicCache run before currentPic is cleared and clearInput empties the
     * field; in the other order the empty state would delete the saved draft and picture.
     */
    override fun dismiss() {
        super.dismiss()
        saveDraft()
        savePicCache()
        currentPic = null
        hidePicPreview()
        clearInput()
        groupSelected = false
        pendingKeyboardFlag = false
        emojiPending = false
        keyboardShowing = false
        emojiPanelVisible = false
        groupsChecked = false
        // Pairs with the registration in show; the flags above are reset so the next opening
        // starts with the keyboard and panel both marked hidden.
        KeyboardUtils.unregisterKeyboardListener(activity, globalLayoutListener)
    }

    /**
     * Sets the CommentPoster that the send button submits through.
     */
    fun setPresenter(presenter: CommentPoster) {
        this.poster = presenter
    }

    /**
     * Shared by every dialog instance in the process, so drafts and pictures survive across
     * openings. picSizes and fetchingUrls are synchronized because Fresco callbacks write to them.
     */
    companion object {
        private val picSizes: MutableMap<String, Pair<Int, Int>> =
            Collections.synchronizedMap(LinkedHashMap<String, Pair<Int, Int>>())
        private val picCache: MutableMap<String, CommentPic> =
            LinkedHashMap<String, CommentPic>()
        private val draftCache: MutableMap<String, String> = LinkedHashMap<String, String>()
        private val fetchingUrls: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet<String>())

        /**
         * A null key is ignored; removing a key that is absent has no effect.
         */
        fun removeDraft(key: String?) {
            if (key != null) {
                draftCache.remove(key)
            }
        }

        fun removePicCache(key: String?) {
            if (key != null) {
                picCache.remove(key)
            }
        }
    }
}
