/*
 * Draws a row of rounded boxes for entering a numeric PIN, with a blinking cursor in the next
 * empty box and a filled dot for each entered digit. Digits arrive only through appendDigit and
 * deleteDigit. When the buffer reaches maxLength, it is compared with the value given to
 * setServerPassword, and the state moves from idle or filling to matched or error. One main-looper
 * handler drives the cursor blink and the delayed success or reset calls to InputListener, and all
 * of its pending work is dropped when the view detaches.
 */
package org.teldetix.video.cartoon.view

import com.velreren.video.child.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import app.resources7.StyleableIndexTable
import kotlin.math.abs

class DigitPasswordInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Callbacks run on the main thread. onError fires right after a mismatch, onCleared fires from
     * clearInput (including the automatic reset after an error), and onSuccess fires 300 ms after
     * a match.
     */
    interface InputListener {
        fun onSuccess()
        fun onCleared()
        fun onError() // Called when an incorrect password is entered
    }

    companion object {
        // Configuration
        private const val MAX_LENGTH = 4

        // Input state
        private const val STATE_IDLE = 0
        private const val STATE_FILLING = 1
        private const val STATE_MATCHED = 2
        /**
         * ERROR lasts until the delayed reset calls clearInput. MATCHED lasts until a caller
         * clears the input. While in either state, appendDigit and deleteDigit do nothing.
         */
        private const val STATE_ERROR = 3
    }

    // Runtime data
    private var inputBuffer = StringBuilder(MAX_LENGTH)
    private var inputState = STATE_IDLE
    /**
     * Toggled by the blink runnable; onDraw draws the cursor only while this is true.
     */
    private var cursorVisible = true
    /**
     * Compared verbatim with the typed digits once the buffer is full, and reset after a
     * successful match.
     */
    private var serverPassword = ""

    // Draw area
    private val boxRect = RectF()
    private val cursorRect = RectF()

    // Handler for cursor blinking
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Created in initPaints because its body refers to itself in order to repost through the
     * handler.
     */
    private lateinit var mCursorBlinkRunnable: Runnable

    /**
     * The blink runnable toggles and reposts only while this is true, so clearing it ends the
     * chain.
     */
    private var cursorBlinkActive = false

    // Styleable attributes
    private var maxLength = MAX_LENGTH
    /**
     * Starts from the dimension resources in readDimensions; XML attributes may override it in
     * init.
     */
    private var boxSizePx = 0
    private var boxRadiusPx = 0
    private var boxSpacingPx = 0
    private var cursorWidthPx = 0
    private var cursorHeightPx = 0
    private var cursorRadiusPx = 0
    private var dotDiameterPx = 0

    private var boxColor = Color.WHITE
    private var cursorColor = 0xFF00D059.toInt()
    private var digitColor = 0xFF01D059.toInt()
    private var errorColor = 0xFFFF5757.toInt()

    private var shadowRadiusDp = 0f
    private var shadowRadiusPx = 0f
    private var shadowDxPx = 0f
    /**
     * Shadow radius and offsets are held in dp and turned into px in initPaints by multiplying
     * with the display density.
     */
    private var shadowDxDp = 0f
    private var shadowDyPx = 0f
    private var shadowDyDp = 0f
    private var shadowColor = 0x1601D059
    /**
     * Extra height that onMeasure reserves so the box shadows are not cut off.
     */
    private var shadowVerticalSpace = 0

    /**
     * The cursor stays shown for cursorOnDuration ms and hidden for cursorOffDuration ms in each
     * blink cycle.
     */
    private var cursorOnDuration = 500
    private var cursorOffDuration = 500
    private var blinkInterval = 1000
    /**
     * How long, in ms, the error dots stay before the input is cleared automatically.
     */
    private var errorDuration = 1000

    // Paints
    private lateinit var mBoxPaint: Paint
    private lateinit var mCursorPaint: Paint
    private lateinit var mDotPaint: Paint

    // Resolved layout sizes (px)
    private var boxSize = 0
    private var boxRadius = 0
    private var boxSpacing = 0
    private var cursorWidth = 0
    private var cursorHeight = 0
    private var cursorRadius = 0
    private var dotDiameter = 0
    private var inputListener: InputListener? = null
    /**
     * Runs after onSuccess, so a new expected value must come through setServerPassword before the
     * next check.
     */
    private fun resetServerPassword() {
        this.serverPassword = ""
    }

    init {
        // Read dimension defaults (px)
        readDimensions(context)

        // Read styleable overrides
        if (attrs != null) {
            // XML attributes override the resource defaults read just above. Each getter falls
            // back to the current value, or to a literal default, when its attribute is absent.
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.DigitPasswordInputView, defStyleAttr, 0
            )
            try {
                // Sets both the number of boxes drawn and the digit count that triggers
                // verification.
                maxLength = typedArray.getInteger(
                    R.styleable.DigitPasswordInputView_maxLength, MAX_LENGTH
                )
                boxSizePx = typedArray.getDimensionPixelSize(
                    R.styleable.DigitPasswordInputView_boxSize, boxSizePx
                )

                boxRadiusPx = typedArray.getDimensionPixelSize(
                    R.styleable.DigitPasswordInputView_boxRadius, boxRadiusPx
                )

                boxSpacingPx = typedArray.getDimensionPixelSize(
                    R.styleable.DigitPasswordInputView_boxSpacing, boxSpacingPx
                )

                cursorWidthPx = typedArray.getDimensionPixelSize(
                    R.styleable.DigitPasswordInputView_cursorWidth, cursorWidthPx
                )
                cursorHeightPx = typedArray.getDimensionPixelSize(
                    R.styleable.DigitPasswordInputView_cursorHeight, cursorHeightPx
                )

                cursorRadiusPx = typedArray.getDimensionPixelSize(
                    R.styleable.DigitPasswordInputView_cursorRadius, cursorRadiusPx
                )

                dotDiameterPx = typedArray.getDimensionPixelSize(
                    R.styleable.DigitPasswordInputView_dotDiameter, dotDiameterPx
                )

                boxColor = typedArray.getColor(
                    R.styleable.DigitPasswordInputView_boxColor, Color.WHITE
                )
                cursorColor = typedArray.getColor(
                    R.styleable.DigitPasswordInputView_cursorColor, 0xFF00D059.toInt()
                )
                digitColor = typedArray.getColor(
                    R.styleable.DigitPasswordInputView_digitColor, 0xFF01D059.toInt()
                )
                errorColor = typedArray.getColor(
                    R.styleable.DigitPasswordInputView_errorColor, 0xFFFF5757.toInt()
                )

                shadowColor = typedArray.getColor(
                    R.styleable.DigitPasswordInputView_shadowColor, 0x1601D059
                )
                // Shadow values are read as plain floats in dp rather than as dimensions, and
                // converted to px later using the density.
                shadowRadiusDp = typedArray.getFloat(
                    R.styleable.DigitPasswordInputView_shadowRadius, shadowRadiusDp
                )

                shadowDxDp = typedArray.getFloat(
                    R.styleable.DigitPasswordInputView_shadowDx, shadowDxDp
                )

                shadowDyDp = typedArray.getFloat(
                    R.styleable.DigitPasswordInputView_shadowDy, shadowDyDp
                )

                blinkInterval = typedArray.getInteger(
                    R.styleable.DigitPasswordInputView_blinkInterval, 1000
                )
                cursorOnDuration = typedArray.getInteger(
                    R.styleable.DigitPasswordInputView_cursorOnDuration,
                    500
                )
                cursorOffDuration = typedArray.getInteger(
                    R.styleable.DigitPasswordInputView_cursorOffDuration,
                    500
                )
                errorDuration = typedArray.getInteger(
                    R.styleable.DigitPasswordInputView_errorDuration, 1000
                )
            } finally {
                // Recycled in finally, so the TypedArray is released even if a getter throws.
                typedArray.recycle()
            }
        }

        // Initialize input buffer with max length
        inputBuffer = StringBuilder(maxLength)

        // Initialize paints
        initPaints()
    }

    /**
     * Must run after the attributes are read. It resolves sizes and shadow px values, builds the
     * paints, creates the blink runnable and starts blinking.
     */
    private fun initPaints() {
        val density = resources.displayMetrics.density

        if (!isInEditMode) {
            boxSize = boxSizePx
            boxRadius = boxRadiusPx
            boxSpacing = boxSpacingPx
            cursorWidth = cursorWidthPx
            cursorHeight = cursorHeightPx
            cursorRadius = cursorRadiusPx
            dotDiameter = dotDiameterPx
        } else {
            boxSize = boxSizePx
            boxRadius = boxRadiusPx
            boxSpacing = boxSpacingPx
            cursorWidth = cursorWidthPx
            cursorHeight = cursorHeightPx
            cursorRadius = cursorRadiusPx
            dotDiameter = dotDiameterPx
        }

        // Example: with density 2 and a 3 dp shadow radius, shadowRadiusPx is 6.
        shadowRadiusPx = shadowRadiusDp * density
        shadowDxPx = shadowDxDp * density
        shadowDyPx = shadowDyDp * density

        // Example: a 6 px radius and a 2 px dy reserve 6*2 + 2 = 14 px of height.
        shadowVerticalSpace = (shadowRadiusPx * 2 + abs(shadowDyPx)).toInt()

        // Box paint
        mBoxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = boxColor
            style = Paint.Style.FILL
            // Each box is drawn with this shadow. Shadow layers on shapes are rendered through the
            // software layer type set below.
            setShadowLayer(shadowRadiusPx, shadowDxPx, shadowDyPx, shadowColor)
        }

        // Cursor paint
        mCursorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = cursorColor
            style = Paint.Style.FILL
        }

        // Digit dot paint (filled digit indicator)
        mDotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = digitColor
            style = Paint.Style.FILL
        }

        // Enable software layer for shadows
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Initialize cursor blink runnable
        val owner: DigitPasswordInputView = this
        // Flips visibility and redraws, then reposts itself with the on or off duration that
        // matches the new state, so the two durations alternate.
        mCursorBlinkRunnable = Runnable {
            if (!owner.cursorBlinkActive) return@Runnable
            owner.cursorVisible = !owner.cursorVisible
            owner.invalidate()
            val delay = if (owner.cursorVisible) owner.cursorOnDuration else owner.cursorOffDuration
            owner.handler.postDelayed(owner.mCursorBlinkRunnable, delay.toLong())
        }
        // The cursor blinks from construction, before any digit is entered.
        startCursorBlink()
    }

    /**
     * Shadow dimensions are converted from px back to dp here, because initPaints multiplies them
     * by the density again.
     */
    private fun readDimensions(context: Context) {
        boxSizePx = context.resources.getDimensionPixelSize(R.dimen.digitPasswordBoxSize)
        boxRadiusPx = context.resources.getDimensionPixelSize(R.dimen.digitPasswordBoxRadius)
        boxSpacingPx = context.resources.getDimensionPixelSize(R.dimen.digitPasswordBoxSpacing)
        cursorWidthPx = context.resources.getDimensionPixelSize(R.dimen.digitPasswordCursorWidth)
        cursorHeightPx =
            context.resources.getDimensionPixelSize(R.dimen.digitPasswordCursorHeight)
        cursorRadiusPx = context.resources.getDimensionPixelSize(R.dimen.digitPasswordCursorRadius)
        dotDiameterPx = context.resources.getDimensionPixelSize(R.dimen.digitPasswordDotDiameter)
        shadowRadiusDp =
            context.resources.getDimension(R.dimen.digitPasswordShadowRadius) / context.resources.displayMetrics.density
        shadowDxDp =
            context.resources.getDimension(R.dimen.digitPasswordShadowDx) / context.resources.displayMetrics.density
        shadowDyDp =
            context.resources.getDimension(R.dimen.digitPasswordShadowDy) / context.resources.displayMetrics.density
    }

    /**
     * Removing any pending blink first keeps a single chain running. The cursor restarts visible,
     * so it shows right after each edit.
     */
    private fun startCursorBlink() {
        stopCursorBlink()
        cursorVisible = true
        cursorBlinkActive = true
        invalidate()
        handler.postDelayed(mCursorBlinkRunnable, cursorOnDuration.toLong())
    }

    /**
     * Leaves the cursor hidden. It is used when input is complete, when the view is paused, and
     * before each restart.
     */
    private fun stopCursorBlink() {
        cursorBlinkActive = false
        handler.removeCallbacks(mCursorBlinkRunnable)
        cursorVisible = false
        invalidate()
    }

    /**
     * Called only from appendDigit, when the buffer is exactly maxLength long.
     */
    private fun verifyPassword() {
        val inputPassword = inputBuffer.toString()
        if (inputPassword == serverPassword) {
            inputState = STATE_MATCHED
            stopCursorBlink()
            val owner: DigitPasswordInputView = this
            // The invalidate below draws the matched dots right away; onSuccess follows 300 ms
            // later.
            handler.postDelayed({ onPasswordMatched(owner) }, 300L)
        } else {
            inputState = STATE_ERROR
            stopCursorBlink()

            // Notify listener of error
            inputListener?.onError()

            val owner: DigitPasswordInputView = this
            // After errorDuration ms, clearInput empties the buffer, returns to idle, restarts the
            // cursor and fires onCleared.
            handler.postDelayed({ resetAfterError(owner) }, errorDuration.toLong())
        }
        invalidate()
    }

    private fun onPasswordMatched(owner: DigitPasswordInputView) {
        owner.inputListener?.onSuccess()
        owner.resetServerPassword()
    }

    private fun resetAfterError(owner: DigitPasswordInputView) {
        owner.clearInput()
    }

    // ============================================================
    // Public API
    // ============================================================
    /**
     * Append one digit. Triggers verification when reaching max length.
     * Ignored if already at max length or in MATCHED/ERROR state.
     */
    @SuppressLint("SetTextI18n")
    fun appendDigit(digit: Int) {
        // Example with maxLength 4: the fourth digit fills the buffer and runs verifyPassword
        // instead of restarting the blink.
        if (inputBuffer.length >= maxLength) return
        if (inputState == STATE_MATCHED || inputState == STATE_ERROR) return

        // StringBuilder.append(Int) adds the decimal text of the value.
        inputBuffer.append(digit)
        inputState = STATE_FILLING

        if (inputBuffer.length == maxLength) {
            verifyPassword()
        } else {
            // Restart blink so cursor is visible after adding a digit
            startCursorBlink()
        }
        invalidate()
    }

    /**
     * Delete the last entered digit.
     * Ignored if empty or in MATCHED/ERROR state.
     */
    fun deleteDigit() {
        if (inputBuffer.isEmpty()) return
        if (inputState == STATE_MATCHED || inputState == STATE_ERROR) return

        inputBuffer.deleteCharAt(inputBuffer.length - 1)
        // Deleting the only digit returns to idle, so the cursor goes back to the first box.
        inputState = if (inputBuffer.isEmpty()) STATE_IDLE else STATE_FILLING

        // Restart blink so cursor is visible after deleting a digit
        startCursorBlink()
        invalidate()
    }

    /**
     * Reset the input view to idle state.
     */
    fun clearInput() {
        // Also leaves MATCHED or ERROR, which lets appendDigit and deleteDigit accept input again.
        inputBuffer.setLength(0)
        inputState = STATE_IDLE
        startCursorBlink()

        // Notify listener that input was cleared
        inputListener?.onCleared()

        invalidate()
    }

    /**
     * Set a callback to receive input events.
     */
    fun setInputListener(listener: InputListener) {
        this.inputListener = listener
    }

    /**
     * Stops the cursor blinking while the screen is paused; the next digit or clear starts it
     * again.
     */
    fun pause() {
        // Blinking resumes through appendDigit, deleteDigit or clearInput, each of which calls
        // startCursorBlink.
        stopCursorBlink()
    }

    /**
     * Set server-side correct password for verification.
     */
    fun setServerPassword(serverPwd: String) {
        this.serverPassword = serverPwd
    }

    /**
     * Removes the blink chain and any pending success or reset, so a detached view makes no
     * delayed listener calls.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clean up callbacks
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Boxes are inset left and top by the shadow radius so the shadow stays inside the
        // measured area.
        val sl = shadowRadiusPx.toInt()
        val startY = (paddingTop + sl).toFloat()

        for (i in 0..<maxLength) {
            // Example: with paddingLeft 0, a 6 px shadow, 40 px boxes and 10 px spacing, box 2
            // starts at x = 6 + 2*50 = 106.
            val boxLeft = (paddingLeft + sl + i * (boxSize + boxSpacing)).toFloat()
            val boxTop = startY
            val boxRight = boxLeft + boxSize
            val boxBottom = boxTop + boxSize

            // Draw box background with shadow
            boxRect.set(boxLeft, boxTop, boxRight, boxBottom)
            canvas.drawRoundRect(boxRect, boxRadius.toFloat(), boxRadius.toFloat(), mBoxPaint)

            // Draw content based on state and position
            if (inputState == STATE_ERROR) {
                // Error state: draw a dot in every box with the error color
                mDotPaint.color = errorColor
                // In the error state every box gets a dot in the error color, however many digits
                // were typed.
                val cx = boxLeft + boxSize / 2f
                val cy = boxTop + boxSize / 2f
                canvas.drawCircle(cx, cy, dotDiameter / 2f, mDotPaint)
            } else if (inputState == STATE_MATCHED) {
                // The dot color is set on each branch because the error branch changes the shared
                // paint.
                mDotPaint.color = digitColor
                val cx = boxLeft + boxSize / 2f
                val cy = boxTop + boxSize / 2f
                canvas.drawCircle(cx, cy, dotDiameter / 2f, mDotPaint)
            } else if (i < inputBuffer.length) {
                mDotPaint.color = digitColor
                val cx = boxLeft + boxSize / 2f
                val cy = boxTop + boxSize / 2f
                canvas.drawCircle(cx, cy, dotDiameter / 2f, mDotPaint)
            } else if (i == inputBuffer.length && cursorVisible) {
                // The cursor is drawn only in the first empty box, centred in it; a full buffer
                // has no such box.
                val cursorLeft = boxLeft + (boxSize - cursorWidth) / 2f
                val cursorTop = boxTop + (boxSize - cursorHeight) / 2f

                cursorRect.set(
                    cursorLeft, cursorTop, cursorLeft + cursorWidth, cursorTop + cursorHeight
                )
                canvas.drawRoundRect(
                    cursorRect,
                    cursorRadius.toFloat(),
                    cursorRadius.toFloat(),
                    mCursorPaint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs. Example: 4 boxes of 40 px with 10 px spacing give
        // 190 px, plus 12 px for a 6 px shadow on both sides, plus padding.
        val spacing = boxSize * maxLength + boxSpacing * (maxLength - 1)
        val width = spacing + (shadowRadiusPx * 2).toInt() + paddingLeft + paddingRight
        val height = boxSize + shadowVerticalSpace + paddingTop + paddingBottom

        setMeasuredDimension(width, height)
    }
}
