package kotlin.text;

/**
 * Base of BaseSmsFragment; holds no members of its own.
 */
class KeyboardHelper {
}
