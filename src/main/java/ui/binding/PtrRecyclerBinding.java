/*
 * Binds fragment_download: a RelativeLayout root, a FrameLayout, a header RelativeLayout and a
 * PtrSimpleRecyclerView. inflate hands the new root to bind. bind looks up three children by ID
 * and exposes the root twice, as rootView and as contentLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#fragment_download}.
 */
public final class PtrRecyclerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills it from the root cast rather than from an ID lookup.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final PtrSimpleRecyclerView recyclerView;

  private PtrRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull FrameLayout frameLayout,
      @NonNull RelativeLayout headerLayout, @NonNull PtrSimpleRecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PtrRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but addView does the attaching, so the returned root is the
    // layout itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtrRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException ahead of the missing-ID check.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // frameLayout is found under right_layout and headerLayout under btn_back_layout; the field
      // names do not follow the IDs.
      id = R.id.right_layout;
      FrameLayout frameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.btn_back_layout;
      RelativeLayout headerLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // ptr_recycler is looked up last, so if several IDs are missing, the other two are reported
      // first.
      id = R.id.ptr_recycler;
      PtrSimpleRecyclerView recyclerView = (PtrSimpleRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new PtrRecyclerBinding((RelativeLayout) rootView, contentLayout, frameLayout,
          headerLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
