package hwparser

import com.iqiyi.kepler.domain.ParseMessageUseCase

/**
 * Parses the notifications of the Huawei channel; its log lines carry its own tag.
 */
class HuaweiParser : ParseMessageUseCase() {

    override fun getTag(): String = "HuaweiParser"
}
