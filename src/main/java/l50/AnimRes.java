package l50;

/**
 * Animations of the medal share, photo-select and permission dialogs, from the app's R. The two
 * window animations are styles (Window.setWindowAnimations takes a style), the share dialog's
 * entrance an anim.
 */
public final class AnimRes {

    public static final int permission_dialog_anim = com.velreren.video.child.R.style.permission_dialog_anim;
    public static final int photo_select_anim = com.velreren.video.child.R.style.photo_select_anim;
    public static final int share_dialog_enter = com.velreren.video.child.R.anim.share_dialog_enter;
}
