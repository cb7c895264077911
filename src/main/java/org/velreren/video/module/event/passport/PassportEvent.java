package org.velreren.video.module.event.passport;

/**
 * What the passport posts on the module event bus when the signed-in user changes: 1 after a
 * login, 2 after a logout, 3 when the user's info changed.
 */
public class PassportEvent {
    public final int type;

    public PassportEvent(int type) {
        this.type = type;
    }
}
