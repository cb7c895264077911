/*
 * Wires a ColorDetailActivity's layout to its fields and click handling. Ten views are only looked
 * up and assigned. Seven more (back, undo, delete, finish, eraser and the two paint tools) are
 * assigned and also given debouncing listeners, and all of these forward to the activity's single
 * onClick, which has to tell them apart by the clicked view's id. Each clickable view is kept in a
 * private field of this binding so unbind can detach its listener after clearing the activity's
 * fields. unbind works once and throws on any later call.
 */
package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.cocos_puzzle.view.ColourImageView;
import com.velreren.video.child.cocos_puzzle.view.PaintToolView;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ColorDetailActivity_ViewBinding implements Unbinder {
    private ColorDetailActivity target;
    /**
     * These seven fields exist only so unbind can reach the views whose listeners it must remove;
     * the activity keeps its own typed references in separate fields.
     */
    private View viewColorBack;
    private View viewColorEraser;
    private View viewColorUndo;
    private View viewColorDelete;
    private View viewColorFinish;
    private View viewPaintToolPattern;
    private View viewPaintToolSolid;

    public ColorDetailActivity_ViewBinding(final ColorDetailActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view is of another type, so a
        // layout change breaks binding at once rather than leaving a null field.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, 2131362699, "field 'color_container'", RelativeLayout.class);
        // For clickable views the untyped lookup comes first, so one reference feeds both the cast
        // into the activity field and the listener registration; the quoted label names both uses
        // in any failure message.
        View view = Utils.findRequiredView(source, 2131362686, "field 'color_back' and method 'onClick'");
        target.backButton = Utils.castView(view, 2131362686, "field 'color_back'", ImageView.class);
        this.viewColorBack = view;
        // The listener calls the constructor's final target parameter rather than this.target;
        // ButterKnife's debouncing base class drops clicks that follow one another too quickly and
        // otherwise calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.leftPanel = Utils.findRequiredViewAsType(source, 2131362711, "field 'color_tool_left'", LinearLayout.class);
        target.previewCard = Utils.findRequiredViewAsType(source, 2131362703, "field 'color_fill_container'", CardView.class);
        target.originalOverlayView = Utils.findRequiredViewAsType(source, 2131362706, "field 'color_origin_big'", FrescoImageView.class);
        target.originalImageView = Utils.findRequiredViewAsType(source, 2131362705, "field 'color_origin'", FrescoImageView.class);
        // Undo, delete, finish and eraser repeat the back button's pattern: find the view, cast it
        // to ImageView into the activity field, store it for unbind, then attach a listener.
        View undo = Utils.findRequiredView(source, 2131362713, "field 'color_undo' and method 'onClick'");
        target.previousButton = Utils.castView(undo, 2131362713, "field 'color_undo'", ImageView.class);
        this.viewColorUndo = undo;
        undo.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View delete = Utils.findRequiredView(source, 2131362700, "field 'color_delete' and method 'onClick'");
        target.clearButton = Utils.castView(delete, 2131362700, "field 'color_delete'", ImageView.class);
        this.viewColorDelete = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View finish = Utils.findRequiredView(source, 2131362704, "field 'color_finish' and method 'onClick'");
        target.saveButton = Utils.castView(finish, 2131362704, "field 'color_finish'", ImageView.class);
        this.viewColorFinish = finish;
        finish.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View eraser = Utils.findRequiredView(source, 2131362701, "field 'color_eraser' and method 'onClick'");
        target.eraserButton = Utils.castView(eraser, 2131362701, "field 'color_eraser'", ImageView.class);
        this.viewColorEraser = eraser;
        eraser.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.colorContainer = Utils.findRequiredViewAsType(source, 2131362709, "field 'color_select'", LinearLayout.class);
        target.indicatorContainer = Utils.findRequiredViewAsType(source, 2131362710, "field 'color_select_pattern_mask'", LinearLayout.class);
        // The fill view, the recycler view and the surrounding layouts are bound without
        // listeners; only views wired with setOnClickListener in this constructor reach onClick.
        target.colourImageView = Utils.findRequiredViewAsType(source, 2131362702, "field 'color_fill'", ColourImageView.class);
        target.galleryRecyclerView = Utils.findRequiredViewAsType(source, 2131362708, "field 'color_recyclerview'", RecyclerView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, 2131362712, "field 'color_tool_switch'", RelativeLayout.class);
        // The two paint tools are cast to PaintToolView, not ImageView, so a layout that declares
        // another type for them fails here at bind time.
        View pattern = Utils.findRequiredView(source, 2131365247, "field 'paint_tool_pattern' and method 'onClick'");
        target.blingToolView = Utils.castView(pattern, 2131365247, "field 'paint_tool_pattern'", PaintToolView.class);
        this.viewPaintToolPattern = pattern;
        pattern.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View solid = Utils.findRequiredView(source, 2131365248, "field 'paint_tool_solid' and method 'onClick'");
        target.penToolView = Utils.castView(solid, 2131365248, "field 'paint_tool_solid'", PaintToolView.class);
        this.viewPaintToolSolid = solid;
        solid.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ColorDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored target is cleared before anything else, so a repeated unbind fails the null
        // check instead of repeating the work.
        this.target = null;
        target.toolbarLayout = null;
        target.backButton = null;
        target.leftPanel = null;
        target.previewCard = null;
        target.originalOverlayView = null;
        target.originalImageView = null;
        target.previousButton = null;
        target.clearButton = null;
        target.saveButton = null;
        target.eraserButton = null;
        target.colorContainer = null;
        target.indicatorContainer = null;
        target.colourImageView = null;
        target.galleryRecyclerView = null;
        target.bottomLayout = null;
        target.blingToolView = null;
        target.penToolView = null;
        // Listener removal goes through this binding's own view fields, which still hold the views
        // after the activity's fields were nulled above; each view is detached and then forgotten.
        this.viewColorBack.setOnClickListener(null);
        this.viewColorBack = null;
        this.viewColorUndo.setOnClickListener(null);
        this.viewColorUndo = null;
        this.viewColorDelete.setOnClickListener(null);
        this.viewColorDelete = null;
        this.viewColorFinish.setOnClickListener(null);
        this.viewColorFinish = null;
        this.viewColorEraser.setOnClickListener(null);
        this.viewColorEraser = null;
        this.viewPaintToolPattern.setOnClickListener(null);
        this.viewPaintToolPattern = null;
        this.viewPaintToolSolid.setOnClickListener(null);
        this.viewPaintToolSolid = null;
    }
}
