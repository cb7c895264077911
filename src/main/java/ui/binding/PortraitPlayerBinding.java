/*
 * View binding for the portrait player layout, whose root must be a MotionLayout. inflate builds
 * the layout without attaching it, adds it to the parent when asked, and passes the root to bind.
 * bind looks up thirty required children by id in a fixed nested order, so the first null ends the
 * search. It then calls the private constructor, where the root fills both rootView and the public
 * motionLayout field. When a child is missing, the id last tried becomes the resource name in the
 * thrown NullPointerException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.portrait.component.ReduxAudioFavorImageView;
import org.teldetix.video.portrait.component.ReduxSingleLoopView;
import org.teldetix.video.portrait.component.ReduxTimerView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

/**
 * Holds thirty-one public final view references set once by bind. After a successful bind none of
 * them is null, because every lookup is checked first.
 */
public final class PortraitPlayerBinding implements ViewBinding {
    /**
     * Returned by getRoot, and the same object as motionLayout.
     */
    private final MotionLayout rootView;

    /**
     * First lookup in bind. If it is absent, the exception names R.id.relativeLayout1 and nothing
     * else is searched.
     */
    public final RelativeLayout relativeLayout1;

    public final FontTextView textView1;

    public final ImageView imageView1;

    /**
     * Not found by id. bind casts the root itself, so this field and getRoot return one object.
     */
    public final MotionLayout motionLayout;

    public final ImageView imageView2;

    public final ImageView imageView3;

    public final ImageView imageView4;

    public final FontTextView textView2;

    /**
     * Declared as FrescoImageView, so the cast in bind throws ClassCastException if the layout
     * puts a different view class under this id.
     */
    public final FrescoImageView frescoImageView1;

    public final ImageView imageView5;

    /**
     * Typed as plain View, so bind makes no cast and accepts any view class under R.id.view1.
     */
    public final View view1;

    /**
     * The LinearLayout fields accept LinearLayout or any subclass under their ids, because the
     * cast in bind allows subclasses.
     */
    public final LinearLayout linearLayout1;

    public final LinearLayout linearLayout2;

    public final RelativeLayout relativeLayout2;

    public final LinearLayout linearLayout3;

    public final LinearLayout linearLayout4;

    public final RelativeLayout relativeLayout3;

    /**
     * Like view1, this is a plain View with no cast.
     */
    public final View view2;

    public final RelativeLayout relativeLayout4;

    public final SeekBar seekBar;

    public final FontTextView textView3;

    public final FontTextView textView4;

    /**
     * Given as found; bind sets no adapter or layout manager on it.
     */
    public final RecyclerView recyclerView;

    /**
     * These custom view types are only cast by bind, which calls none of their methods.
     */
    public final ReduxSingleLoopView singleLoopView;

    public final ReduxTimerView timerView;

    public final LinearLayout linearLayout5;

    public final ReduxAudioFavorImageView audioFavorView;

    public final FontTextView textView5;

    public final FontTextView textView6;

    public final ImageView imageView6;

    /**
     * Last lookup, so reaching it means every earlier child was found.
     */
    public final FrescoImageView frescoImageView2;

    /**
     * Private, so instances come only from bind. It stores each argument in its field with no
     * checks and relies on bind's null tests.
     */
    private PortraitPlayerBinding(MotionLayout rootView, RelativeLayout relativeLayout1, FontTextView textView1, ImageView imageView1, MotionLayout motionLayout, ImageView imageView2, ImageView imageView3, ImageView imageView4, FontTextView textView2, FrescoImageView frescoImageView1, ImageView imageView5, View view1, LinearLayout linearLayout1, LinearLayout linearLayout2, RelativeLayout relativeLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, RelativeLayout relativeLayout3, View view2, RelativeLayout relativeLayout4, SeekBar seekBar, FontTextView textView3, FontTextView textView4, RecyclerView recyclerView, ReduxSingleLoopView singleLoopView, ReduxTimerView timerView, LinearLayout linearLayout5, ReduxAudioFavorImageView audioFavorView, FontTextView textView5, FontTextView textView6, ImageView imageView6, FrescoImageView frescoImageView2) {
        this.rootView = rootView;
        this.relativeLayout1 = relativeLayout1;
        this.textView1 = textView1;
        this.imageView1 = imageView1;
        this.motionLayout = motionLayout;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.textView2 = textView2;
        this.frescoImageView1 = frescoImageView1;
        this.imageView5 = imageView5;
        this.view1 = view1;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.relativeLayout2 = relativeLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.relativeLayout3 = relativeLayout3;
        this.view2 = view2;
        this.relativeLayout4 = relativeLayout4;
        this.seekBar = seekBar;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.recyclerView = recyclerView;
        this.singleLoopView = singleLoopView;
        this.timerView = timerView;
        this.linearLayout5 = linearLayout5;
        this.audioFavorView = audioFavorView;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.imageView6 = imageView6;
        this.frescoImageView2 = frescoImageView2;
    }

    /**
     * Before each call, id is set to the child being sought. When a check fails, control falls out
     * of the nesting with id still holding the missing child's id. Example: if textView1 is
     * absent, id is R.id.textView1 when the message is built.
     */
    public static PortraitPlayerBinding bind(View rootView) {
        int id = R.id.relativeLayout1;
        // A null here or at any later check skips every lookup after it.
        RelativeLayout relativeLayout1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeLayout1 != null) {
            id = R.id.textView1;
            FontTextView textView1 = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (textView1 != null) {
                id = R.id.imageView1;
                ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView1 != null) {
                    // The root is cast without a lookup, after the first three children were
                    // found. A root of another class throws ClassCastException here, not the
                    // missing-view exception.
                    MotionLayout motionLayout = (MotionLayout) rootView;
                    id = R.id.imageView2;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageView2 != null) {
                        id = R.id.imageView3;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageView3 != null) {
                            id = R.id.imageView4;
                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageView4 != null) {
                                id = R.id.textView2;
                                FontTextView textView2 = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    id = R.id.frescoImageView1;
                                    FrescoImageView frescoImageView1 = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (frescoImageView1 != null) {
                                        id = R.id.imageView5;
                                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (imageView5 != null) {
                                            id = R.id.view1;
                                            // No cast, because the field type is View.
                                            View view1 = ViewBindings.findChildViewById(rootView, id);
                                            if (view1 != null) {
                                                id = R.id.linearLayout1;
                                                LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (linearLayout1 != null) {
                                                    id = R.id.linearLayout2;
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (linearLayout2 != null) {
                                                        id = R.id.relativeLayout2;
                                                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (relativeLayout2 != null) {
                                                            id = R.id.linearLayout3;
                                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (linearLayout3 != null) {
                                                                id = R.id.linearLayout4;
                                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (linearLayout4 != null) {
                                                                    id = R.id.relativeLayout3;
                                                                    RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (relativeLayout3 != null) {
                                                                        id = R.id.view2;
                                                                        View view2 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (view2 != null) {
                                                                            id = R.id.relativeLayout4;
                                                                            RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (relativeLayout4 != null) {
                                                                                id = R.id.seekBar;
                                                                                SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
                                                                                if (seekBar != null) {
                                                                                    id = R.id.textView3;
                                                                                    FontTextView textView3 = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textView3 != null) {
                                                                                        id = R.id.textView4;
                                                                                        FontTextView textView4 = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textView4 != null) {
                                                                                            id = R.id.recyclerView;
                                                                                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (recyclerView != null) {
                                                                                                id = R.id.singleLoopView;
                                                                                                ReduxSingleLoopView singleLoopView = (ReduxSingleLoopView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (singleLoopView != null) {
                                                                                                    id = R.id.timerView;
                                                                                                    ReduxTimerView timerView = (ReduxTimerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (timerView != null) {
                                                                                                        id = R.id.linearLayout5;
                                                                                                        LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (linearLayout5 != null) {
                                                                                                            id = R.id.audioFavorView;
                                                                                                            ReduxAudioFavorImageView audioFavorView = (ReduxAudioFavorImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (audioFavorView != null) {
                                                                                                                id = R.id.textView5;
                                                                                                                FontTextView textView5 = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (textView5 != null) {
                                                                                                                    id = R.id.textView6;
                                                                                                                    FontTextView textView6 = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (textView6 != null) {
                                                                                                                        id = R.id.imageView6;
                                                                                                                        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (imageView6 != null) {
                                                                                                                            id = R.id.frescoImageView2;
                                                                                                                            FrescoImageView frescoImageView2 = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (frescoImageView2 != null) {
                                                                                                                                // motionLayout is passed twice, once as the root and
                                                                                                                                // once as the motionLayout field.
                                                                                                                                return new PortraitPlayerBinding(motionLayout, relativeLayout1, textView1, imageView1, motionLayout, imageView2, imageView3, imageView4, textView2, frescoImageView1, imageView5, view1, linearLayout1, linearLayout2, relativeLayout2, linearLayout3, linearLayout4, relativeLayout3, view2, relativeLayout4, seekBar, textView3, textView4, recyclerView, singleLoopView, timerView, linearLayout5, audioFavorView, textView5, textView6, imageView6, frescoImageView2);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed null check. Resources.getResourceName turns the id into its
        // "package:type/entry" name and throws Resources.NotFoundException for an id it does not
        // know.
        String missingId = rootView.getResources().getResourceName(id);
        // Example: a missing seek bar gives a message ending in "id/seekBar".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on it.
     */
    public static PortraitPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layout = ResourceIds.portraitPlayer;
        // Inflated with attach false so the returned view is the MotionLayout root rather than the
        // parent. Attaching afterwards gives the same tree.
        View rootView = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Narrows the ViewBinding return type to MotionLayout, so callers get the root without a cast.
     */
    @Override
    public MotionLayout getRoot() {
        return rootView;
    }
}
