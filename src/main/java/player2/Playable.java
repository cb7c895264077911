/*
 * Contract for objects that can be started with play and paused.
 */
package player2;

public interface Playable {
  void play();

  void pause();
}
