package app.util6

/**
 * Closed hierarchy, so the when in checkCondition must list every subclass and fails to compile
 * when one is added without a branch.
 */
sealed class LimitCondition
