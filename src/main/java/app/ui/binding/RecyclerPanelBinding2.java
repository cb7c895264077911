/*
 * Holds typed references to a panel whose RelativeLayout root contains a header LinearLayout and a
 * RecyclerView. inflate builds the panel detached, optionally adds it to a parent, and passes it
 * to bind. bind either finds both children or throws, naming the one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPanelBinding2 implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final LinearLayout headerLayout;

    /**
     * Looked up under R.id.recyclerView, not an id matching the field name.
     */
    @NonNull
    public final RecyclerView listView;

    private RecyclerPanelBinding2(@NonNull RelativeLayout root,
                                  @NonNull LinearLayout headerLayout,
                                  @NonNull RecyclerView listView) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.listView = listView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerPanelBinding2 bind(@NonNull View view) {
        int id = R.id.headerLayout;
        LinearLayout headerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.headerLayout);
        if (headerLayout != null) {
            // Set before the second lookup, so a missing RecyclerView is reported by its own name
            // rather than the header's.
            id = R.id.recyclerView;
            RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.recyclerView);
            if (listView != null) {
                return new RecyclerPanelBinding2((RelativeLayout) view, headerLayout, listView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static RecyclerPanelBinding2 inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // parent only supplies layout params here. addView runs on it only when attachToParent is
        // true, and then parent must be non-null.
        View view = inflater.inflate(R.layout.recycler_panel_2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
