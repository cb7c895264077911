/*
 * Boolean lifecycle queries; BasePlayerInit hands one out through getConfig.
 */
package player.init;

public interface PlayerState2 {

    boolean isRunning() ;

    boolean isReady() ;

    boolean isPrepared() ;

    boolean isClosed() ;

    boolean isInitialized();
}
