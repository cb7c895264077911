/*
 * Four stages, each holding a fixed integer id from 0 to 3 that getId returns.
 */
package com.iqiyi.muses.ai.image.model;

public enum MusesSwitchStage {
    FACE_NONE(0),
    FACE_QUALITY(1),//脸部
    OPEN_MOUTH(2),
    HEAD_ROTATE(3);

    private final int id;

    MusesSwitchStage(int i) {
        this.id = i;
    }

    public final int getId() {
        return id;
    }
}
