/*
 * Defines FontStyleKey, a value-equal key made of a business id, page id, font size level and tag,
 * all nullable. A companion stores one config string that is replaced through setConfigValue.
 */
package fontstyle

import com.velreren.qyui.style.font.CssFontSizeLevelManager

class StyleConfig {

    class FontStyleKey(private var bizId: String?, private var pageId: String?, private var fontSize: CssFontSizeLevelManager.FontSizeLevel?, private var tag: String?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is FontStyleKey) {
                return false
            }
            if (bizId != other.bizId) {
                return false
            }
            if (pageId != other.pageId) {
                return false
            }
            if (fontSize != other.fontSize) {
                return false
            }
            if (tag != other.tag) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // A null field contributes 0, and each step multiplies by 31 before adding the next
            // field. This keeps equal keys at equal hashes; for example, a key with all four
            // fields null hashes to 0.
            var result = bizId?.hashCode() ?: 0
            result = 31 * result + (pageId?.hashCode() ?: 0)
            result = 31 * result + (fontSize?.hashCode() ?: 0)
            result = 31 * result + (tag?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "{bizId:$bizId,"
        }
    }

    companion object {

        /**
         * Lives in the companion, so one value is shared by every use of StyleConfig.
         */
        private var configValue: String? = null

        fun setConfigValue(configValue: String?) {
            this.configValue = configValue
        }
    }
}
