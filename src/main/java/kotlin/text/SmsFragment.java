/*
 * Package-private subclass of BaseSmsFragment that adds no members of its own.
 */
package kotlin.text;

class SmsFragment extends BaseSmsFragment {
}
