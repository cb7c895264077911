package binding;

import android.view.View;

import butterknife.internal.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * View lookups for the {@code *_ViewBinding} classes. Every lookup takes a description that names
 * the bound field and/or method (for example {@code "field 'mTitle' and method 'onClick'"}), so a
 * missing view or a view of the wrong class fails while binding, with a message that points back to
 * that member. The checks are butterknife's ({@link Utils}); this class carries the names that the
 * bindings call them by.
 */
public final class ViewFinder {
  private ViewFinder() {
    throw new AssertionError("No instances.");
  }

  // Required lookups: a missing id throws IllegalStateException naming the member.

  public static View findRequiredView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  /** Same as {@link #findRequiredViewAsType}: the view must exist and be a {@code cls}. */
  public static <T> T findRequiredView(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static <T> T findRequiredViewAs(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static View requireView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  public static <T> T requireViewAs(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static View findView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  public static <T> T findView(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static View findViewUntyped(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  // Optional lookups: a missing id gives null; a view of the wrong class still throws.

  public static View findOptionalView(View source, int id, String who) {
    return Utils.findOptionalViewAsType(source, id, who, View.class);
  }

  public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findOptionalViewAsType(source, id, who, cls);
  }

  /** Casts a view found earlier (by one of the lookups above) to the field's class. */
  public static <T> T castView(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }

  // Groups of views (@BindViews): the order of the arguments is the order of the result.

  /** The views as an array, leaving out nulls. */
  @SafeVarargs
  public static <T> T[] arrayOf(T... views) {
    return Utils.arrayFilteringNull(views);
  }

  /** The views as an array, leaving out nulls. */
  @SafeVarargs
  public static <T> T[] filterNonNull(T... views) {
    return Utils.arrayFilteringNull(views);
  }

  /** The views as a read-only list, leaving out nulls. */
  @SafeVarargs
  public static <T> List<T> listOf(T... views) {
    return Utils.listFilteringNull(views);
  }

  /** The views as a read-only list, leaving out nulls. */
  @SafeVarargs
  public static <T> List<T> listFilteringNull(T... views) {
    return Utils.listFilteringNull(views);
  }

  /** The views as a read-only list, leaving out nulls. */
  @SafeVarargs
  public static <T> List<T> filterNull(T... views) {
    return Utils.listFilteringNull(views);
  }

  /** The views as a read-only list, leaving out nulls. */
  @SafeVarargs
  public static <T> List<T> filteringNull(T... views) {
    return Utils.listFilteringNull(views);
  }

  /** The views as a read-only list, leaving out nulls. */
  @SafeVarargs
  public static <T> List<T> collectViews(T... views) {
    return Utils.listFilteringNull(views);
  }

  /** The views as a fixed-size list backed by the given array, every entry kept. */
  @SafeVarargs
  public static <T> List<T> asList(T... views) {
    return Arrays.asList(views);
  }
}
