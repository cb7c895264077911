package app.util2;

/**
 * Base of SupportBase; holds no members of its own.
 */
class SupportListener {
}
