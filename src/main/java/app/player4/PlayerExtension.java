/*
 * Declares no methods, so implementing it adds no obligations.
 */
package app.player4;

public interface PlayerExtension {
}
