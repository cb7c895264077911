/*
 * Binds three required text views, first_text, second_text and third_text, beneath a given root;
 * bind is the only factory and throws a NullPointerException naming the first id it cannot find.
 * The root is kept as a plain View, so any view type can serve as root.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

public final class TripleTextBinding implements ViewBinding {
    private final View rootView;

    public final FontTextView firstText;
    public final FontTextView secondText;
    public final FontTextView thirdText;

    private TripleTextBinding(View rootView, FontTextView firstText, FontTextView secondText, FontTextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Example: if first_text exists but second_text does not, id holds R.id.second_text when the
     * chain falls through, third_text is never searched, and the message names second_text.
     */
    public static TripleTextBinding bind(View rootView) {
        int id;
        id = R.id.first_text;
        FontTextView firstText = ViewBindings.findChildViewById(rootView, R.id.first_text);
        if (firstText != null) {
            id = R.id.second_text;
            FontTextView secondText = ViewBindings.findChildViewById(rootView, R.id.second_text);
            if (secondText != null) {
                id = R.id.third_text;
                FontTextView thirdText = ViewBindings.findChildViewById(rootView, R.id.third_text);
                if (thirdText != null) {
                    return new TripleTextBinding(rootView, firstText, secondText, thirdText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
