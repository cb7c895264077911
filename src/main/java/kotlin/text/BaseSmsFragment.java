/*
 * Package-private subclass of KeyboardHelper that adds no members of its own.
 */
package kotlin.text;

class BaseSmsFragment extends KeyboardHelper {
}
