package app.confirm

import com.velreren.video.child.elrenia.dialog.InputMode

/**
 * 验证文本输入配置
 *
 * 定义输入弹窗的外观和行为配置。
 * 所有字段都有默认值，可以按需覆盖。
 *
 * @property initialText 初始文本内容
 * @property hint 输入框占位提示文本
 * @property maxLength 最大输入字符数，默认200
 * @property inputMode 输入模式：单行或多行
 * @property invalidTip 默认无效提示文本
 * @property invalidTipsByCode 按错误码区分的提示文本映射（错误码 -> 提示文本）
 * @property allowBlankConfirm 是否允许空内容确认，默认false
 * @property filterUnsupportedEmoji 是否过滤不支持的 Emoji，默认true
 * @property confirmOnValidationFailure 验证失败时是否允许确认，默认false
 * @property pingback 打点配置
 * @property validator 验证函数：(input: String, callback: (ConfirmResult) -> Unit) -> Unit
 * @property onValidationComplete 验证完成回调：(input: String, result: ConfirmResult) -> Unit
 * @property initialSelection 初始选中位置
 */
data class ValidatedTextInputConfig(
    /** 初始文本内容 */
    val initialText: String? = null,

    /** 输入框占位提示文本 */
    val hint: CharSequence? = null,

    /** 最大输入字符数 */
    val maxLength: Int = 200,

    /** 输入模式 */
    val inputMode: InputMode = InputMode.SINGLE_LINE,

    /** 默认无效提示文本 */
    val invalidTip: CharSequence? = null,

    /**
     * 按错误码区分的提示文本映射
     * key: 错误码
     * value: 对应的提示文本
     */
    val invalidTipsByCode: Map<String, CharSequence> = emptyMap(),

    /** 是否允许空内容确认 */
    val allowBlankConfirm: Boolean = false,

    /** 是否过滤不支持的 Emoji */
    val filterUnsupportedEmoji: Boolean = true,

    /** 验证失败时是否允许确认 */
    val confirmOnValidationFailure: Boolean = false,

    /** 打点配置 */
    val pingback: ConfirmPingback? = null,

    /**
     * 验证函数
     * 执行验证，通过回调返回结果
     * 参数1: 用户输入的文本
     * 参数2: 验证完成回调 (ConfirmResult) -> Unit
     */
    val validator: ((String, (ConfirmResult) -> Unit) -> Unit)? = null,

    /**
     * 验证完成回调
     * 参数1: 用户输入的文本
     * 参数2: 验证结果
     */
    val onValidationComplete: ((String, ConfirmResult) -> Unit)? = null,

    /** 初始选中位置 */
    val initialSelection: Int? = null
)
