/*
 * Callback that receives the current text length after each change of a watched field.
 */
package forpay.ui;

/**
 * 文本长度监听器接口
 */
public interface TextLengthListener {
    void onLengthChanged(int length);
}
