/*
 * Defines one-off events for the portrait player UI as a sealed hierarchy. Subclasses that carry
 * data write equals, hashCode and toString by hand over all of their fields, so two events with
 * equal payloads compare equal. Events without data are singleton objects and compare by identity.
 * Because the class is sealed, a `when` over PortraitEvent can be exhaustive without an else
 * branch.
 */
package org.teldetix.video.portrait.redux

import app.merch.PlayerErrorV2
import org.velreren.android.corejar.model.AbsBuyInfo

sealed class PortraitEvent {

    class ChangeActivityOrientation(val requestOrientation: Int) : PortraitEvent() {
        override fun toString(): String {
            return "ChangeActivityOrientation(requestOrientation=$requestOrientation)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChangeActivityOrientation) {
                return false
            }
            // Equality rests only on the requested orientation, so events asking for the same
            // orientation are interchangeable.
            return this.requestOrientation == other.requestOrientation
        }

        override fun hashCode(): Int {
            // The orientation int itself serves as the hash, which agrees with equals comparing
            // only that field.
            return this.requestOrientation
        }
    }

    class ShowBuyVipMsg(val buyInfo: AbsBuyInfo?) : PortraitEvent() {
        override fun toString(): String {
            return "ShowBuyVipMsg(buyInfo=$buyInfo)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowBuyVipMsg) {
                return false
            }
            // `!=` on nullable values treats two nulls as equal and otherwise defers to
            // AbsBuyInfo's own equals.
            if (this.buyInfo != other.buyInfo) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val buyInfo = this.buyInfo
            // A null buyInfo hashes to 0, so all events with a null payload are equal and share
            // one hash.
            if (buyInfo == null) {
                return 0
            }
            return buyInfo.hashCode()
        }
    }

    class ShowMobileDataMsg(val trafficSize: String) : PortraitEvent() {
        override fun toString(): String {
            return "ShowMobileDataMsg(trafficSize=$trafficSize)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowMobileDataMsg) {
                return false
            }
            if (this.trafficSize != other.trafficSize) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // trafficSize is non-null, so its hash is taken directly with no null branch.
            return this.trafficSize.hashCode()
        }
    }

    class ShowErrorMsg(val errorV2: PlayerErrorV2?) : PortraitEvent() {
        override fun toString(): String {
            return "ShowErrorMsg(errorV2=$errorV2)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowErrorMsg) {
                return false
            }
            // As in ShowBuyVipMsg, two null errors count as equal, and non-null ones use
            // PlayerErrorV2's equals.
            if (this.errorV2 != other.errorV2) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val errorV2 = this.errorV2
            // A null error hashes to 0, which matches equals treating two nulls as the same.
            if (errorV2 == null) {
                return 0
            }
            return errorV2.hashCode()
        }
    }

    class SessionRehydrateReady(
        val sessionId: String,
        val requiredStateReady: Boolean
    ) : PortraitEvent() {
        override fun toString(): String {
            return "SessionRehydrateReady(sessionId=$sessionId, requiredStateReady=$requiredStateReady)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SessionRehydrateReady) {
                return false
            }
            if (this.sessionId != other.sessionId) {
                return false
            }
            if (this.requiredStateReady != other.requiredStateReady) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = this.sessionId.hashCode()
            // Combines both fields in the usual 31-multiplier way. For sessionId "a" (hash 97) and
            // requiredStateReady true (Boolean hash 1231), the result is 97*31 + 1231 = 4238.
            return (result * 31) + this.requiredStateReady.hashCode()
        }
    }

    /** An episode switch was asked for. */
    object ActionEventB : PortraitEvent()

    /** The episode list (with the favour flag and the IP collect card) has arrived, or the home coordinator starts. */
    object ActionEventC : PortraitEvent()

    /** The audio language is being switched. */
    object ActionEventD : PortraitEvent()

    /** Another device plays on the same account (the concurrent-play message). */
    object ActionEventF : PortraitEvent()

    /** The loading view is to be shown. */
    object ShowLoadingLabel : PortraitEvent()

    /**
     * These objects hold no data, so each is a single shared instance and compares by reference.
     */
    object HideMsg : PortraitEvent()
    object PageClosed : PortraitEvent()
    object PageReady : PortraitEvent()
    object PlaybackReady : PortraitEvent()
    object ShowNetworkMsg : PortraitEvent()
}
