/*
 * Callback base class with empty methods for animation start, repeat, end, cancel, failure, frame
 * update and load result, so a subclass overrides only the events it needs.
 */
package org.velreren.basecore.aeanimation;

public class AnimationListener2 {
    public void onAnimationStart() {

    }

    public void onAnimationRepeat() {

    }

    public void onAnimationEnd() {

    }

    public void onAnimationCancel() {

    }

    public void onAnimationFail() {

    }

    public void onAnimationUpdate(QYAnimationView qyanim) {

    }

    public void onLoadSuccess() {

    }

    public void onLoadFail() {

    }
}
