package com.iqiyi.webview.widget;

/**
 * View-like contract for an animation that can repeat, play, cancel, change visibility, move along
 * both axes and report its size.
 */
public interface ILottieAnimationView {
    void setRepeatCount(int repeatCount);

    void playAnimation();

    void cancelAnimation();

    void setVisibility(int visibility);

    float getTranslationY();

    void setTranslationY(float translationY);

    int getVisibility();

    void setTranslationX(float translationX);

    int getWidth();

    int getHeight();
}
