/*
 * Keeps up to five size strings, one per font size level, and parses them into floats on request.
 * getCurrentSize reads the global font size level from ComponentConfig on each call and picks the
 * matching size through getSize2.
 */
package ui2

import com.velreren.qyui.component.ComponentConfig
import com.velreren.qyui.component.font.IFontSizeLevelProvider
import com.velreren.qyui.style.unit.Sizing

public open class UISize(private val sizeM: String?,
                  private val sizeL: String?,
                  private val sizeXl: String?,
                  private val sizeXxl: String? = null,
                  private val sizeXxxl: String? = null) {
    public fun getSizeM(): Float = parseSize(sizeM)
    public fun getSizeL(): Float = parseSize(sizeL)
    public fun getSizeXl(): Float = parseSize(sizeXl)

    public fun getSizeXxl(): Float = parseSize(sizeXxl)

    public fun getSizeXxxl(): Float = parseSize(sizeXxxl)

    /**
     * A null size string gives 0f, so the last two levels read as 0f when left at their defaults.
     * Subclasses may override this parsing.
     */
    protected open fun parseSize(size: String?): Float {
        return size?.let {
            Sizing.obtain(it, true).size
        } ?: 0f
    }

    public fun getSize2(level: IFontSizeLevelProvider.FontSizeLevel) : Float {
        // LEVEL_0 maps to M, and each later level maps to the next larger size, ending with
        // LEVEL_4 for XXXL.
        val size = when(level) {
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_0 -> getSizeM()
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_1 -> getSizeL()
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_2 -> getSizeXl()
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_3 -> getSizeXxl()
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_4 -> getSizeXxxl()
        }

        return size
    }

    public fun getCurrentSize(): Float {
        val level = ComponentConfig.getInstance().getFontSizeLevel()
        return getSize2(level)
    }

    override fun toString(): String {
        return "UISize{ " +
                "m:" + sizeM + ", " +
                "l:" + sizeL + ", " +
                "xl:" + sizeXl + ", " +
                "xxl:" + sizeXxl + ", " +
                "xxxl:" + sizeXxxl +
                " }"
    }


}
