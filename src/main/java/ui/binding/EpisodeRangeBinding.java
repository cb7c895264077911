/*
 * Inflates the episode_range layout and holds typed references to its episode range group, episode
 * list and title text. The inflate method attaches to the parent itself and then hands the new
 * root to bind, which resolves the three children in a fixed order. Any missing child stops the
 * lookup and raises a NullPointerException naming that child's resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;

public final class EpisodeRangeBinding implements ViewBinding {
    public final EpisodeRangeGroup episodeRangeGroup;
    private final RelativeLayout root;
    public final RecyclerView recyclerView;
    public final FontTextView titleText;

    private EpisodeRangeBinding(RelativeLayout root, EpisodeRangeGroup episodeRangeGroup,
            RecyclerView recyclerView, FontTextView titleText) {
        this.root = root;
        this.episodeRangeGroup = episodeRangeGroup;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    public static EpisodeRangeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.episode_range, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EpisodeRangeBinding bind(View view) {
        // Holds the id of the first child found missing. Each failing branch sets it and falls
        // through to the throw after the nested checks. For example, with episode_range_group
        // present but episode_list absent, i becomes episode_list and title_text is never looked
        // up.
        int i;
        EpisodeRangeGroup episodeRangeGroup = ViewBindings.findChildViewById(view, R.id.episode_range_group);
        if (episodeRangeGroup == null) {
            i = R.id.episode_range_group;
        } else {
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.episode_list);
            if (recyclerView == null) {
                i = R.id.episode_list;
            } else {
                FontTextView titleText = ViewBindings.findChildViewById(view, R.id.title_text);
                if (titleText == null) {
                    i = R.id.title_text;
                } else {
                    return new EpisodeRangeBinding((RelativeLayout) view, episodeRangeGroup, recyclerView, titleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
