/*
 * Shows a sheet of comment actions at the bottom of the screen: reply, delete, report and cancel.
 * The delete and report rows, each with its divider, are hidden when the matching permission flag
 * is false. Views are bound and listeners wired in init, and a tracking block is sent then, so
 * showWithWidth can size the window and animate the button group afterwards. Each button and a tap
 * on the root close the dialog through dismiss, which always calls the listener's cancel before
 * the base dismiss.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.globals.AppContext
import app.player.dialog.BaseDialog2
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import com.velreren.video.child.R.anim as AnimRes
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.ScreenUtils
import com.velreren.video.child.R.layout as LayoutIds
import com.velreren.video.child.R.id as ViewIds
import com.velreren.video.child.pingback.BabelStatics

@Suppress("ktlint")
class CommentOperationDialog(
  context: Context,
  babelStatics: BabelStatics,
  private val canDelete: Boolean,
  private val canReport: Boolean,
  private val listener: CommentOperationListener,
  styleId: Int = R.style.defaultStyle,
) : BaseDialog2(context, babelStatics, styleId) {
  private lateinit var replyBtn: Button
  private lateinit var deleteBtn: Button
  private lateinit var reportBtn: Button
  private lateinit var cancelBtn: Button
  private lateinit var buttonContainer: LinearLayout
  private lateinit var root: RelativeLayout

  init {
    initViews()
  }

  /**
   * Used only on large screens; the same comment_button_size dimension sets both the text size in
   * pixels and the top and bottom padding.
   */
  private fun applyButtonStyle(button: Button) {
    button.setTextSize(
      TypedValue.COMPLEX_UNIT_PX,
      AppContext.get().resources.getDimension(R.dimen.comment_button_size),
    )
    button.setPadding(
      0,
      AppContext.get().resources.getDimensionPixelOffset(R.dimen.comment_button_size),
      0,
      AppContext.get().resources.getDimensionPixelOffset(R.dimen.comment_button_size),
    )
  }

  /**
   * Depends only on canDelete, so the load block and every click event go under the first code
   * when deleting is allowed and under the second otherwise.
   */
  private val operationCode: String
  get() = if (canDelete) {
    "comment_operation_1"
  } else {
    "comment_operation_2"
  }

  private fun onReplyClick(view: View) {
    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, operationCode, "reply"))
    listener.onReply()
    dismiss()
  }

  /**
   * A second tap within 500 ms is ignored. Unlike reply and delete, the dialog closes before the
   * listener is called, and no click event is sent.
   */
  private fun onReportClick(view: View) {
    if (ClickThrottle.isRapidClickWithin(500)) return
    dismiss()
    listener.report()
  }

  private fun onDeleteClick(view: View) {
    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, operationCode, "delete"))
    listener.delete()
    dismiss()
  }

  private fun onCancelClick(view: View) {
    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, operationCode, "cancel"))
    dismiss()
  }

  /**
   * Tapping the area around the buttons closes the dialog without a tracking event.
   */
  private fun onRootClick(view: View?) {
    dismiss()
  }

  private fun startButtonAnimation(animRes: Int) {
    val animation = AnimationUtils.loadAnimation(context, animRes)
    buttonContainer.startAnimation(animation)
  }

  /**
   * Because every close path comes here, reply, delete and report are each followed by a cancel
   * callback.
   */
  override fun dismiss() {
    listener.cancel()
    super.dismiss()
  }

  override fun getLayoutId(): Int = LayoutIds.commentOperationLayout

  /**
   * Every lookup is force-unwrapped, so construction throws if the layout lacks any of these
   * views, or lacks a divider whose flag is false. Running from init sets the lateinit fields
   * before any other method can use them.
   */
  protected fun initViews() {
    replyBtn = findViewById(ViewIds.replyButtonId)!!
    deleteBtn = findViewById(ViewIds.deleteButtonId)!!
    reportBtn = findViewById(ViewIds.reportButtonId)!!
    cancelBtn = findViewById(ViewIds.cancelButtonId)!!
    buttonContainer = findViewById(ViewIds.buttonContainerId)!!
    root = findViewById(ViewIds.rootId)!!
    replyBtn.setOnClickListener { onReplyClick(it) }
    if (!canReport) {
      reportBtn.visibility = View.GONE
      findViewById<View>(ViewIds.reportDividerId)!!.visibility = View.GONE
    }
    reportBtn.setOnClickListener { onReportClick(it) }
    if (!canDelete) {
      deleteBtn.visibility = View.GONE
      findViewById<View>(ViewIds.deleteDividerId)!!.visibility = View.GONE
    }
    deleteBtn.setOnClickListener { onDeleteClick(it) }
    cancelBtn.setOnClickListener { onCancelClick(it) }
    root.setOnClickListener { onRootClick(it) }
    PingbackHelper.sendBlock(statics, operationCode)
  }

  /**
   * On large screens the window is pinned to the bottom right and sized to the landscape
   * dimensions, and a non-null width overrides that width. On other screens width is ignored and
   * the two landscape dimensions are swapped. The dim is set to zero and the animation starts
   * before show.
   */
  fun showWithWidth(width: Int?) {
    window?.let {
      it.setGravity(Gravity.BOTTOM)
      val attributes = it.attributes
      attributes.x = 0
      if (DeviceUtils2.isLargeScreen()) {
        it.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        attributes.width = ScreenUtils.getInstance().landWidth
        attributes.height = ScreenUtils.getInstance().landHeight
        width?.let { attributes.width = it }
        applyButtonStyle(replyBtn)
        applyButtonStyle(cancelBtn)
        applyButtonStyle(deleteBtn)
        applyButtonStyle(reportBtn)
      } else {
        attributes.width = ScreenUtils.getInstance().landHeight
        attributes.height = ScreenUtils.getInstance().landWidth
      }
      it.attributes = attributes
      it.setDimAmount(0f)
      startButtonAnimation(AnimRes.buttonContainerAnim)
    }
    show()
  }

  interface CommentOperationListener {
    fun onReply()

    fun report()

    fun delete()

    fun cancel()
  }
}
