package app.dialog5;

/**
 * 用于点击三个按钮后的回调
 * 包括 positive, negative, neutral
 */
public interface ButtonCallback {

    /**
     * Every callback receives the requestCode the dialog was shown with.
     */
    void onPositiveClick(int requestCode);

    void onNegativeClick(int requestCode);

    void onNeutralClick(int requestCode);
}
