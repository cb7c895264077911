/*
 * Declares a single no-argument completion callback for implementers.
 */
package app.club.parser;

public interface ClubCallback {
    void onComplete();
}
