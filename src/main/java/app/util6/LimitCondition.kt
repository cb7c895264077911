package app.util6

/**
 * Base of the limit conditions. Open to the Java conditions as well as the Kotlin ones, so the
 * when in checkCondition lists every subclass and fails any other condition.
 */
abstract class LimitCondition
