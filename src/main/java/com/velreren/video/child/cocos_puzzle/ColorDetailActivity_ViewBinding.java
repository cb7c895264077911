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

import e2.con;
import e2.prn;

/**
 * Binds the colouring screen's views; seven of them also forward clicks to
 * ColorDetailActivity.onClick, which tells them apart by view id.
 */
public class ColorDetailActivity_ViewBinding implements Unbinder {
    private ColorDetailActivity target;
    private View viewColorBack;
    private View viewColorEraser;
    private View viewColorUndo;
    private View viewColorDelete;
    private View viewColorFinish;
    private View viewPaintToolPattern;
    private View viewPaintToolSolid;

    public ColorDetailActivity_ViewBinding(final ColorDetailActivity target, View source) {
        this.target = target;
        target.color_container = prn.e(source, 2131362699, "field 'color_container'", RelativeLayout.class);
        // Views that serve as both a field and a click target are looked up once, then cast to the
        // field type with the same id.
        View view = prn.d(source, 2131362686, "field 'color_back' and method 'onClick'");
        target.color_back = prn.b(view, 2131362686, "field 'color_back'", ImageView.class);
        this.viewColorBack = view;
        view.setOnClickListener(new con() {
            @Override // e2.con
            public void b(View v) {
                target.onClick(v);
            }
        });
        // Plain fields with no click handler go straight through the typed lookup.
        target.color_tool_left = prn.e(source, 2131362711, "field 'color_tool_left'", LinearLayout.class);
        target.color_fill_container = prn.e(source, 2131362703, "field 'color_fill_container'", CardView.class);
        target.color_origin_big = prn.e(source, 2131362706, "field 'color_origin_big'", FrescoImageView.class);
        target.color_origin = prn.e(source, 2131362705, "field 'color_origin'", FrescoImageView.class);
        // Undo, delete, finish and eraser all share the activity's onClick, so each needs a
        // distinct id there.
        View undo = prn.d(source, 2131362713, "field 'color_undo' and method 'onClick'");
        target.color_undo = prn.b(undo, 2131362713, "field 'color_undo'", ImageView.class);
        this.viewColorUndo = undo;
        undo.setOnClickListener(new con() {
            @Override // e2.con
            public void b(View v) {
                target.onClick(v);
            }
        });
        View delete = prn.d(source, 2131362700, "field 'color_delete' and method 'onClick'");
        target.color_delete = prn.b(delete, 2131362700, "field 'color_delete'", ImageView.class);
        this.viewColorDelete = delete;
        delete.setOnClickListener(new con() {
            @Override // e2.con
            public void b(View v) {
                target.onClick(v);
            }
        });
        View finish = prn.d(source, 2131362704, "field 'color_finish' and method 'onClick'");
        target.color_finish = prn.b(finish, 2131362704, "field 'color_finish'", ImageView.class);
        this.viewColorFinish = finish;
        finish.setOnClickListener(new con() {
            @Override // e2.con
            public void b(View v) {
                target.onClick(v);
            }
        });
        View eraser = prn.d(source, 2131362701, "field 'color_eraser' and method 'onClick'");
        target.color_eraser = prn.b(eraser, 2131362701, "field 'color_eraser'", ImageView.class);
        this.viewColorEraser = eraser;
        eraser.setOnClickListener(new con() {
            @Override // e2.con
            public void b(View v) {
                target.onClick(v);
            }
        });
        target.color_select = prn.e(source, 2131362709, "field 'color_select'", LinearLayout.class);
        target.color_select_pattern_mask = prn.e(source, 2131362710, "field 'color_select_pattern_mask'", LinearLayout.class);
        target.color_fill = prn.e(source, 2131362702, "field 'color_fill'", ColourImageView.class);
        target.color_recyclerview = prn.e(source, 2131362708, "field 'color_recyclerview'", RecyclerView.class);
        target.color_tool_switch = prn.e(source, 2131362712, "field 'color_tool_switch'", RelativeLayout.class);
        // Both paint tool views are PaintToolView instances and are switched between inside
        // onClick.
        View pattern = prn.d(source, 2131365247, "field 'paint_tool_pattern' and method 'onClick'");
        target.paint_tool_pattern = prn.b(pattern, 2131365247, "field 'paint_tool_pattern'", PaintToolView.class);
        this.viewPaintToolPattern = pattern;
        pattern.setOnClickListener(new con() {
            @Override // e2.con
            public void b(View v) {
                target.onClick(v);
            }
        });
        View solid = prn.d(source, 2131365248, "field 'paint_tool_solid' and method 'onClick'");
        target.paint_tool_solid = prn.b(solid, 2131365248, "field 'paint_tool_solid'", PaintToolView.class);
        this.viewPaintToolSolid = solid;
        solid.setOnClickListener(new con() {
            @Override // e2.con
            public void b(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the bound fields, then removes every click listener so no view keeps the activity
     * alive; a second call throws.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        ColorDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first marks the binding as spent before any field is cleared.
        this.target = null;
        target.color_container = null;
        target.color_back = null;
        target.color_tool_left = null;
        target.color_fill_container = null;
        target.color_origin_big = null;
        target.color_origin = null;
        target.color_undo = null;
        target.color_delete = null;
        target.color_finish = null;
        target.color_eraser = null;
        target.color_select = null;
        target.color_select_pattern_mask = null;
        target.color_fill = null;
        target.color_recyclerview = null;
        target.color_tool_switch = null;
        target.paint_tool_pattern = null;
        target.paint_tool_solid = null;
        // Each stored click view is detached and released; keep this list in step with the
        // listeners set in the constructor.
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
