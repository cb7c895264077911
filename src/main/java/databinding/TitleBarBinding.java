package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

/**
 * Binding for the icon-and-text row that a prize cell inflates into itself (a merge layout), with
 * both views required.
 */
public final class TitleBarBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final FrescoImageView iconView;

    @NonNull
    public final TextView textView;

    private TitleBarBinding(@NonNull ViewGroup rootView, @NonNull FrescoImageView iconView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.info_row_view, parent);
        return bind(parent);
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View view) {
        int id = R.id.info_row_icon;
        FrescoImageView iconView = ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            id = R.id.info_row_text;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new TitleBarBinding((ViewGroup) view, iconView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
