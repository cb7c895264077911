/*
 * Binds a LinearLayout that holds four required FontTextView children: tvLeft, tvRight, firstText
 * and secondText. inflate builds t10.LayoutIds.text_pair, optionally adds it to a parent, and
 * passes it to bind, which returns a complete binding or throws an exception naming the first
 * missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.video.child.view.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextPairBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FontTextView tvLeft;

    public final FontTextView tvRight;

    public final FontTextView firstText;

    public final FontTextView secondText;

    private TextPairBinding(
        LinearLayout rootView,
        FontTextView tvLeft,
        FontTextView tvRight,
        FontTextView firstText,
        FontTextView secondText
    ) {
        this.rootView = rootView;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Uses nested null checks instead of early breaks. If tvLeft is missing, its if is skipped and
     * the labeled block ends normally; if a later view is missing, control reaches the break. Both
     * paths land on the throw with id holding the id of the lookup that failed, for example
     * t10.ViewIds.firstText when only tvLeft and tvRight exist.
     */
    public static TextPairBinding bind(View rootView1) {
        int id;
        id = t10.ViewIds.tvLeft;
label0:
        {
            FontTextView tvLeft = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
            if (tvLeft != null)
            {
                id = t10.ViewIds.tvRight;
                FontTextView tvRight = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
                if (tvRight != null)
                {
                    id = t10.ViewIds.firstText;
                    FontTextView firstText = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
                    if (firstText != null)
                    {
                        id = t10.ViewIds.secondText;
                        FontTextView secondText = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
                        if (secondText != null)
                        {
                            // The root cast runs only after all four lookups succeed, so a root
                            // that is not a LinearLayout shows up as a ClassCastException here.
                            return new TextPairBinding((LinearLayout) rootView1, tvLeft, tvRight, firstText, secondText);
                        }
                    }
                }
                break label0;
            }
        }
        String s = rootView1.getResources().getResourceName(id);
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(s).toString());
    }

    /**
     * The only inflate variant; callers without a parent pass null and false.
     */
    public static TextPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(t10.LayoutIds.text_pair, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

}
