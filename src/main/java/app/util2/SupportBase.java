/*
 * Package-private subclass of SupportListener that adds no members.
 */
package app.util2;

class SupportBase extends SupportListener {
}
