package app.theme6;

/**
 * Listener that can be registered with {@link DarkModeUtil}.
 */
public interface ShareDialogListener {

}
