/*
 * Restarts the engine's idle timer with the session's timeout, then starts listening; mode 0 means
 * holdStream is true.
 */
package app.asr;

class StartListenTask implements Runnable {

    final StartListenCallback callback;

    StartListenTask(StartListenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.voiceEngine.idleTimer.startTimer(callback.session.getIdleTimeout());
        callback.voiceEngine.startListening(callback.mode == 0);
    }
}
