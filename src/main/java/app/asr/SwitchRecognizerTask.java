/*
 * Switches recognizers on the main thread: sets session flag 4, sets wakeupSource to "qy" and
 * makes the session's recognizer active, keeping an active VoiceRecognizer as secondary.
 */
package app.asr;

class SwitchRecognizerTask implements Runnable {
    final SessionCheckCallback owner;

    SwitchRecognizerTask(SessionCheckCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.session.setFlag(4, true);
        owner.recordHelper.wakeupSource = "qy";
        if (owner.recordHelper.activeRecognizer != null && owner.recordHelper.activeRecognizer instanceof VoiceRecognizer) {
            owner.recordHelper.secondaryRecognizer = owner.recordHelper.activeRecognizer;
        }
        owner.recordHelper.activeRecognizer = owner.session.getRecognizer();
        // If the session has no recognizer, the previous secondary (or null) becomes active on its
        // own.
        if (owner.recordHelper.activeRecognizer == null) {
            owner.recordHelper.activeRecognizer = owner.recordHelper.secondaryRecognizer;
            owner.recordHelper.secondaryRecognizer = null;
        }
    }
}
