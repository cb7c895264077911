/*
 * Text tip holder that finds the tips_text view after the base class wraps the content, then fills
 * it from a TipsContent.
 */
package renlavan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import app.tips.TipsContent;

public class TextTipHolder extends RenlaVanHolder<TipsContent> {

    public TextTipHolder(Activity activity, View anchor, View contentView) {
        super(activity, anchor, contentView);
    }

    protected boolean bindText(TipsContent data) {
        // Null or empty text leaves the view unchanged and returns false. tipText must already be
        // set by initView.
        if (!TextUtils.isEmpty(data.getText())) {
            tipText.setText(data.getText());
            return true;
        }
        return false;
    }

    private TextView tipText;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        tipText = contentView.findViewById(R.id.tips_text);
    }
}
