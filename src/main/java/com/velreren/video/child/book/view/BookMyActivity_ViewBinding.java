/*
 * Binds the views of BookMyActivity's layout into its fields, wires the click listeners, and
 * undoes both in unbind. The constructor looks up each required view by id under root and casts it
 * to the field's type. It also keeps the five clickable views in its own fields so that unbind can
 * detach their listeners. unbind works once: it nulls target first, so a second call throws
 * IllegalStateException, then clears each bound field on the activity.
 */
package com.velreren.video.child.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.view.custom_view.BookTopAdArea;

public class BookMyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so its nullness tells whether the bindings are still live.
     */
    private BookMyActivity target;

    /**
     * The clickable views are kept here only so that unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View editButtonView;
    private View loginButtonView;
    private View deleteButtonView;
    private View goRecordButtonView;
    private View backButtonView;

    @UiThread
    public BookMyActivity_ViewBinding(BookMyActivity target, View root) {
        this.target = target;
        target.mFlContent = Utils.findRequiredViewAsType(root, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        target.mTabGroup = Utils.findRequiredViewAsType(root, R.id.tab_radio_group, "field 'mTabGroup'", RadioGroup.class);
        target.mTitleTips = Utils.findRequiredViewAsType(root, R.id.tv_login_tips, "field 'mTitleTips'", TextView.class);
        // Looked up once and then cast, because the same view both fills mEditBtn and receives a
        // click listener. The description string names both uses for the error raised when the id
        // is missing.
        View editButton = Utils.findRequiredView(root, R.id.btn_edit, "field 'mEditBtn' and method 'onClick'");
        target.mEditBtn = Utils.castView(editButton, R.id.btn_edit, "field 'mEditBtn'", ImageView.class);
        editButtonView = editButton;
        editButton.setOnClickListener(new EditClickListener(this, target));

        View loginButton = Utils.findRequiredView(root, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
        target.mLoginBtn = Utils.castView(loginButton, R.id.btn_login, "field 'mLoginBtn'", TextView.class);
        loginButtonView = loginButton;
        loginButton.setOnClickListener(new LoginClickListener(this, target));

        View deleteButton = Utils.findRequiredView(root, R.id.btn_delete, "field 'mDeleteBtn' and method 'onClick'");
        target.mDeleteBtn = Utils.castView(deleteButton, R.id.btn_delete, "field 'mDeleteBtn'", TextView.class);
        deleteButtonView = deleteButton;
        deleteButton.setOnClickListener(new DeleteClickListener(this, target));

        View goRecordButton = Utils.findRequiredView(root, R.id.btn_go_record, "field 'mBtnGoRecord' and method 'onClick'");
        target.mBtnGoRecord = Utils.castView(goRecordButton, R.id.btn_go_record, "field 'mBtnGoRecord'", ImageView.class);
        goRecordButtonView = goRecordButton;
        goRecordButton.setOnClickListener(new GoRecordClickListener(this, target));

        target.mBookAdArea = Utils.findRequiredViewAsType(root, R.id.book_top_ad_view, "field 'mBookAdArea'", BookTopAdArea.class);

        // The back button has no field on the activity, so it is stored only here, for listener
        // removal.
        View backButton = Utils.findRequiredView(root, R.id.btn_back, "method 'onClick'");
        backButtonView = backButton;
        backButton.setOnClickListener(new BackClickListener(this, target));

        // This argument order sets the mTabButtons indexes that selectTabByPageType relies on:
        // border, history, favour, buy. listFilteringNull drops nulls, but every lookup is
        // required, so the list holds all four.
        target.mTabButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(root, R.id.tab_border, "field 'mTabButtons'", RadioButton.class), Utils.findRequiredViewAsType(root, R.id.tab_history, "field 'mTabButtons'", RadioButton.class),Utils.findRequiredViewAsType(root, R.id.tab_favour, "field 'mTabButtons'", RadioButton.class), Utils.findRequiredViewAsType(root, R.id.tab_buy, "field 'mTabButtons'", RadioButton.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        BookMyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlContent = null;
        target.mTabGroup = null;
        target.mTitleTips = null;
        target.mEditBtn = null;
        target.mLoginBtn = null;
        target.mDeleteBtn = null;
        target.mBtnGoRecord = null;
        target.mBookAdArea = null;
        target.mTabButtons = null;

        // Listeners are detached through the saved views, because the target's fields were already
        // nulled above.
        editButtonView.setOnClickListener(null);
        editButtonView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        goRecordButtonView.setOnClickListener(null);
        goRecordButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
