/*
 * Builds a centered dialog by writing most options straight into one Bundle under string keys,
 * while the cancelable flag, content view, listeners and tag stay in fields. build() hands that
 * Bundle to a new CenterDialogFragment as its arguments and passes the other values through
 * setters, but does not show anything. show() calls build() and then shows the result under the
 * stored tag. Calling a setter again overwrites its key, and an option that is never set leaves
 * its key absent from the Bundle.
 */
package app.dialog5

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.velreren.video.child.customdialog.ButtonStyle

/**
 * 居中弹窗（CenterDialogFragment）的链式构建器。
 *
 * 用于创建居中弹窗，支持标题、内容、主按钮、次按钮等配置。
 *
 * @property fragmentManager 用于展示弹窗的 FragmentManager
 */
class CenterDialogBuilder(private val fragmentManager: FragmentManager) {

    /**
     * This one Bundle instance becomes the arguments of every fragment built by this builder; no
     * copy is made per build.
     */
    private val args = Bundle()
    private var contentView: View? = null
    /**
     * Kept out of the Bundle and applied through fragment.setCancelable in build().
     */
    private var cancelable = true
    private var primaryListener: FragmentCallback? = null
    private var secondaryListener: FragmentListener? = null
    private var cancelListener: DismissListener? = null
    private var closeListener: SimpleAction? = null
    /**
     * Default tag passed to show() when setTag is not called.
     */
    private var tag = "CenterDialogFragment"

    /**
     * 设置按钮容器的垂直内边距。
     * @param top 按钮容器顶部内边距
     * @param bottom 按钮容器底部内边距
     */
    fun setButtonContainerPadding(top: Int, bottom: Int): CenterDialogBuilder {
        // Both keys are always written together, so setting one side means supplying both.
        args.putInt("arg_button_container_padding_top", top)
        args.putInt("arg_button_container_padding_bottom", bottom)
        return this
    }

    /**
     * 设置主按钮和次按钮在按钮行中的权重比例。
     * @param primaryWeight 主按钮权重
     * @param secondaryWeight 次按钮权重
     */
    fun setButtonWeights(primaryWeight: Float, secondaryWeight: Float): CenterDialogBuilder {
        // Both weights are stored unchanged under separate keys.
        args.putFloat("arg_primary_button_weight", primaryWeight)
        args.putFloat("arg_secondary_button_weight", secondaryWeight)
        return this
    }

    /**
     * 设置对话框是否可被取消。
     */
    fun setCancelable(cancelable: Boolean): CenterDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    /**
     * 设置内容区域底部外边距。
     */
    fun setContentBottomMargin(marginPx: Int): CenterDialogBuilder {
        args.putInt("arg_content_area_bottom_margin", marginPx)
        return this
    }

    /**
     * 设置自定义内容视图。
     */
    fun setContentView(view: View): CenterDialogBuilder {
        this.contentView = view
        return this
    }

    /**
     * 设置内容区域最大滚动高度。
     */
    fun setMaxScrollHeight(heightPx: Int): CenterDialogBuilder {
        args.putInt("arg_max_scroll_height", heightPx)
        return this
    }

    /**
     * 设置对话框最大宽度。
     */
    fun setMaxWidth(maxWidthPx: Int): CenterDialogBuilder {
        args.putInt("arg_max_width", maxWidthPx)
        return this
    }

    /**
     * 设置内容区域显示的文本消息。
     */
    fun setMessage(message: CharSequence): CenterDialogBuilder {
        // Stored with putCharSequence, whereas the title is stored as a String.
        args.putCharSequence("arg_message", message)
        return this
    }

    /**
     * 设置关闭按钮点击监听器。
     */
    fun setCloseListener(closeListener: SimpleAction): CenterDialogBuilder {
        this.closeListener = closeListener
        return this
    }

    /**
     * 设置取消监听器。
     */
    fun setCancelListener(cancelListener: DismissListener): CenterDialogBuilder {
        this.cancelListener = cancelListener
        return this
    }

    /**
     * 设置主按钮的文本、样式和点击监听器。
     * @return 构建器自身，支持链式调用
     */
    fun setPrimaryButtonStyled(
        text: String,
        style: ButtonStyle,
        listener: FragmentCallback? = null
    ): CenterDialogBuilder {
        args.putString("arg_primary_button_text", text)
        // Stored as the enum's ordinal, so reordering the ButtonStyle constants changes which
        // style a stored number selects.
        args.putInt("arg_primary_button_style", style.ordinal)
        this.primaryListener = listener
        return this
    }

    /**
     * 设置主按钮的文本和点击监听器。
     */
    fun setPrimaryButton(text: String, listener: FragmentCallback?): CenterDialogBuilder {
        // Writes only the text; a style ordinal left by an earlier setPrimaryButtonStyled call
        // stays under arg_primary_button_style.
        args.putString("arg_primary_button_text", text)
        this.primaryListener = listener
        return this
    }

    /**
     * 设置主按钮的背景 Drawable 资源。
     */
    fun setPrimaryButtonBackground(drawableResId: Int): CenterDialogBuilder {
        args.putInt("arg_primary_button_bg_drawable", drawableResId)
        return this
    }

    /**
     * 设置次按钮的文本、样式和点击监听器。
     */
    fun setSecondaryButtonStyled(text: String, style: ButtonStyle, listener: FragmentListener?): CenterDialogBuilder {
        // Uses the same ordinal encoding as the primary style.
        args.putString("arg_secondary_button_text", text)
        args.putInt("arg_secondary_button_style", style.ordinal)
        this.secondaryListener = listener
        return this
    }

    /**
     * 设置是否显示关闭按钮。
     */
    fun setShowCloseButton(show: Boolean): CenterDialogBuilder {
        args.putBoolean("arg_show_close_button", show)
        return this
    }

    /**
     * 设置是否显示内容区域。
     */
    fun setShowContentArea(show: Boolean): CenterDialogBuilder {
        args.putBoolean("arg_show_content_area", show)
        return this
    }

    /**
     * 设置 FragmentManager 中事务标签。
     */
    fun setTag(tag: String): CenterDialogBuilder {
        this.tag = tag
        return this
    }

    /**
     * 设置弹窗标题文本。
     */
    fun setTitle(title: String): CenterDialogBuilder {
        args.putString("arg_title", title)
        return this
    }

    /**
     * 设置标题文本的最大行数。
     * @param maxLines 大于 0 时生效
     */
    fun setTitleMaxLines(maxLines: Int): CenterDialogBuilder {
        // Values of 0 or less are skipped without removing an earlier value: setTitleMaxLines(3)
        // followed by setTitleMaxLines(0) keeps 3.
        if (maxLines > 0) args.putInt("arg_title_max_lines", maxLines)
        return this
    }

    /**
     * 构建并显示居中弹窗。
     * @return 已显示的 [CenterDialogFragment] 实例
     */
    fun show(): CenterDialogFragment {
        // Any IllegalStateException from show() reaches the caller, because nothing here catches
        // it.
        val dialog = build()
        dialog.show(fragmentManager, tag)
        return dialog
    }

    /**
     * 根据当前配置构建 [CenterDialogFragment] 实例。
     *
     * @return 配置好的 [CenterDialogFragment] 实例
     */
    fun build(): CenterDialogFragment {
        val fragment = CenterDialogFragment()
        fragment.arguments = args
        fragment.setCancelable(cancelable)
        // Passed through unchanged, even when it is null.
        fragment.setCustomView(contentView)
        // closeListener goes to the fragment's setCancelListener, the primary and secondary
        // listeners go to the positive and negative setters, and cancelListener goes to
        // setDismissListener.
        fragment.setCancelListener(closeListener)
        fragment.setPositiveListener(primaryListener)
        fragment.setNegativeListener(secondaryListener)
        fragment.setDismissListener(cancelListener)
        return fragment
    }
}
