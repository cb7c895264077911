package app.dialog4;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._B;

import app.player.dialog.DefaultLayoutDialog;

/**
 * The club popup shown instead of opening the club (while the playlist mode is on): the clicked
 * club card's picture and first text line; a tap anywhere closes it.
 */
public class ClubPopupDialog extends DefaultLayoutDialog {

    // Set by createBinding, which runs inside the superclass constructor: no initializers here.
    private FrescoImageView imageView;
    private TextView textView;

    public ClubPopupDialog(Context context, BabelStatics statics) {
        super(context, statics);
    }

    @Override
    protected ViewBinding createBinding() {
        Context context = getContext();
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        imageView = new FrescoImageView(context);
        int size = (int) (240 * context.getResources().getDisplayMetrics().density);
        root.addView(imageView, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(v -> dismiss());
        return () -> root;
    }

    /** Shows the card's picture and its first text line (none when the card has no text). */
    public void bindBlock(_B block) {
        if (block == null) {
            return;
        }
        imageView.setImageUrl(block.img);
        String text = block.meta != null && !block.meta.isEmpty() && block.meta.get(0) != null
                ? block.meta.get(0).text : null;
        textView.setText(text != null ? text : "");
    }
}
