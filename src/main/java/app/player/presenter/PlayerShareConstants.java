/*
 * A final class that declares no fields or methods.
 */
package app.player.presenter;

public final class PlayerShareConstants {
    
}
