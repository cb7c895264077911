/*
 * Caps edited text at maxLength characters. Each insertion is cut down to the room that is left,
 * and a short toast names the limit whenever input gets cut. The cut is moved back so that it
 * never splits a surrogate pair.
 */
package app.dialog4

import android.text.InputFilter
import android.text.Spanned

import app.util6.ToastUtils

class MaxLengthInputFilter(private val maxLength: Int) : InputFilter {

    override fun filter(
        input: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dStart: Int,
        dEnd: Int
    ): CharSequence? {
        // Room left once the replaced range is gone. For example, with maxLength 10, dest length 8
        // and 2 chars replaced, this gives 10 - 6 = 4.
        val remain = maxLength - (dest!!.length - (dEnd - dStart))
        val sourceLength = end - start
        if (remain < sourceLength) {
            app.util6.ToastUtils.showShortText("最多输入${maxLength}字")
        }

        if (remain <= 0) {
            return ""
        }
        if (remain >= sourceLength) {
            return null
        }

        var sourceCursor = remain + start
        if (Character.isHighSurrogate(input!![sourceCursor - 1])) {
            --sourceCursor
            if (sourceCursor == start) {
                return ""
            }
        }

        return input.subSequence(start, sourceCursor)
    }

}
