package push3

import com.iqiyi.kepler.domain.ParseMessageUseCase

/**
 * Parses messages that came over the IM (Tigase) connection, both pass-through and notification;
 * its log lines carry its own tag.
 */
class TigasePushParser : ParseMessageUseCase() {

    override fun getTag(): String = "TigasePushParser"
}
