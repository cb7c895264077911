package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

/**
 * Binding for the tips dialog: the tips text and the confirm, cancel and extra buttons, all
 * required.
 */
public final class TipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FontTextView tipsTxt;

    @NonNull
    public final FontTextView confirmBtn;

    @NonNull
    public final FontTextView cancelBtn;

    @NonNull
    public final FontTextView extraBtn;

    private TipsBinding(@NonNull LinearLayout rootView, @NonNull FontTextView tipsTxt,
            @NonNull FontTextView confirmBtn, @NonNull FontTextView cancelBtn,
            @NonNull FontTextView extraBtn) {
        this.rootView = rootView;
        this.tipsTxt = tipsTxt;
        this.confirmBtn = confirmBtn;
        this.cancelBtn = cancelBtn;
        this.extraBtn = extraBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.club_tips_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipsBinding bind(@NonNull View view) {
        // Each lookup must succeed before the next runs; id keeps the one being looked up, so a
        // failure reports the first missing view.
        int id = R.id.tipsTxt;
        FontTextView tipsTxt = ViewBindings.findChildViewById(view, id);
        if (tipsTxt != null) {
            id = R.id.confirmBtn;
            FontTextView confirmBtn = ViewBindings.findChildViewById(view, id);
            if (confirmBtn != null) {
                id = R.id.cancelBtn;
                FontTextView cancelBtn = ViewBindings.findChildViewById(view, id);
                if (cancelBtn != null) {
                    id = R.id.extraBtn;
                    FontTextView extraBtn = ViewBindings.findChildViewById(view, id);
                    if (extraBtn != null) {
                        return new TipsBinding((LinearLayout) view, tipsTxt, confirmBtn, cancelBtn,
                                extraBtn);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
