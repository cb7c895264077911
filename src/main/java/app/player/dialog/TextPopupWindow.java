/*
 * A text popup. The constructor inflates the layout and applies setupWindow's wrap-content,
 * transparent settings; bindText picks the TextView and the text, and showAtAnchor fills in the
 * text just before positioning.
 */
package app.player.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

public class TextPopupWindow extends BasePopup {
    /**
     * Nothing in this class sets this field, so it stays false and showAtAnchor turns off the
     * outside touches that setupWindow enabled.
     */
    private boolean outsideTouchable;
    private String text;
    private TextView textView;

    public TextPopupWindow(Activity activity, int i, BabelStatics babelStatics) {
        super(activity, i, babelStatics);
        setupWindow();
    }

    @Override
    public void showAtAnchor(View anchor, int verticalGravity, int horizontalGravity) {
        setOutsideTouchable(this.outsideTouchable);
        // With null or empty text the view keeps its layout text, and bindText need not have been
        // called.
        if (!TextUtils.isEmpty(this.text)) {
            this.textView.setText(this.text);
        }
        super.showAtAnchor(anchor, verticalGravity, horizontalGravity);
    }

    public TextPopupWindow bindText(int i, String str) {
        this.textView = (TextView) getContentView().findViewById(i);
        this.text = str;
        return this;
    }
}
