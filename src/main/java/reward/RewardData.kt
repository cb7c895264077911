/*
 * Immutable reward result pairing a response code with a score. Two results are equal only when
 * both fields match.
 */
package reward

class RewardData(val code: String, val score: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardData) return false
        if (code != other.code) return false
        return score == other.score
    }

    override fun hashCode(): Int {
        // For example, a code whose hash is h and a score of 5 give h*31+5, with Int overflow
        // wrapping.
        return code.hashCode() * 31 + score
    }

    override fun toString(): String {
        return "RewardData(code=$code, score=$score)"
    }
}
