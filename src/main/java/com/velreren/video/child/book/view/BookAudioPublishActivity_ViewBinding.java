/*
 * Looks up the publish screen's views inside a source view, stores them in the activity's fields,
 * and sends clicks on btn_publish, btn_publish_pre and btn_publish_back to the activity's single
 * onClick. The constructor does all lookup and listener wiring once. unbind reverses it by nulling
 * the activity's fields and detaching each listener. The three clickable views are also kept in
 * private fields, so unbind can still reach them after the activity's fields are cleared.
 */
package com.velreren.video.child.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.DownloadProgressButton;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class BookAudioPublishActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private BookAudioPublishActivity target;

    private View viewBtnPublish;

    private View viewBtnPublishPre;

    private View viewBtnBack;

    @UiThread
    public BookAudioPublishActivity_ViewBinding(final BookAudioPublishActivity target, View source) {
        this.target = target;

        View view;
        target.mPublishImg = Utils.findRequiredViewAsType(source, R.id.publish_img, "field 'mPublishImg'", FrescoImageView.class);
        target.mEtPublishName = Utils.findRequiredViewAsType(source, R.id.et_publish_name, "field 'mEtPublishName'", EditText.class);
        target.mIdentityList = Utils.findRequiredViewAsType(source, R.id.identity_list, "field 'mIdentityList'", RecyclerView.class);
        // The view is looked up once and used both for the cast field and for the listener. The
        // description string names both uses, so the error raised for a missing id says what
        // needed it.
        view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'onClick'");
        target.mBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'mBtnPublish'", DownloadProgressButton.class);
        viewBtnPublish = view;
        // DebouncingOnClickListener calls doClick only if no other debounced click is still
        // pending, so rapid repeat taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_publish_pre, "field 'mBtnPublishPre' and method 'onClick'");
        target.mBtnPublishPre = Utils.castView(view, R.id.btn_publish_pre, "field 'mBtnPublishPre'", FontTextView.class);
        viewBtnPublishPre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_publish_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.btn_publish_back, "field 'mBtnBack'", ImageView.class);
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable for the clearing below after the field
        // itself is nulled; a second call finds null and throws.
        BookAudioPublishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPublishImg = null;
        target.mEtPublishName = null;
        target.mIdentityList = null;
        target.mBtnPublish = null;
        target.mBtnPublishPre = null;
        target.mBtnBack = null;

        // Listeners are removed through the saved views rather than the activity fields, because
        // those fields were nulled above.
        viewBtnPublish.setOnClickListener(null);
        viewBtnPublish = null;
        viewBtnPublishPre.setOnClickListener(null);
        viewBtnPublishPre = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
