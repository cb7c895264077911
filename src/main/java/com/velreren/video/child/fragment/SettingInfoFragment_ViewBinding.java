/*
 * Connects a SettingInfoFragment to the views of its layout. The constructor looks up each view by
 * resource id under the given root view, stores the typed ones in the fragment's fields, and gives
 * the click sources debounced listeners that all call the fragment's onClick. It keeps a reference
 * to every click-bound view so that unbind can detach each listener and clear both the fragment's
 * fields and its own. unbind may run only once after construction, and a second call throws.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.NotchRelativeLayout;
import org.teldetix.video.view.RearrangingGridLayout;

/**
 * As a ButterKnife Unbinder, its single unbind call reverses everything the constructor set up.
 */
public class SettingInfoFragment_ViewBinding implements Unbinder {
   /**
    * Held only until unbind, where it is set to null; a null value means the bindings are cleared,
    * and a later unbind then throws.
    */
   private SettingInfoFragment target;
   /**
    * Each view that gets a click listener is kept in a field like this one, so unbind can remove
    * the listener and drop the reference; the fields below follow the same rule and are named
    * after the id they were looked up by.
    */
   private View mVersionView;
   private View view2131363603;
   private View viewIvBack;
   private View view2131365815;
   private View view2131365816;
   private View view2131362258;
   private View view2131362303;
   private View view2131362249;
   private View view2131362247;
   private View view2131362250;
   private View view2131365743;
   private View view2131362219;
   private View view2131362314;
   private View view2131362218;
   private View view2131362302;
   private View view2131362271;
   private View view2131364846;

   /**
    * source is the root view that the ids are searched under. findRequiredView and
    * findRequiredViewAsType fail with an error built from the quoted description when an id is
    * missing or the view has the wrong type, so a layout that loses one of these ids fails here
    * rather than later with a null field.
    */
   public SettingInfoFragment_ViewBinding(final SettingInfoFragment target, View source) {
      this.target = target;
      // The version text view is both a bound field and a click source, so it is looked up once
      // and then cast, instead of being looked up twice.
      View view = Utils.findRequiredView(source, 2131365827, "field 'mVersion' and method 'onClick'");
      target.mVersion = Utils.castView(view, 2131365827, "field 'mVersion'", TextView.class);
      this.mVersionView = view;
      // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
      // quick double tap reaches onClick once; every listener here forwards the clicked view to
      // the same target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      // These views only fill fragment fields and get no listener, so this object keeps no
      // reference of its own for them.
      target.mSetQrImg = Utils.findRequiredViewAsType(source, 2131365813, "field 'mSetQrImg'", FrescoImageView.class);
      target.mSetQrDYImg = Utils.findRequiredViewAsType(source, 2131365814, "field 'mSetQrDYImg'", FrescoImageView.class);
      target.mContentParent = Utils.findRequiredViewAsType(source, 2131365788, "field 'mContentParent'", ScrollView.class);
      target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      target.rv_left = Utils.findRequiredViewAsType(source, 2131365570, "field 'rv_left'", RecyclerView.class);
      target.rl_title = Utils.findRequiredViewAsType(source, 2131365821, "field 'rl_title'", NotchRelativeLayout.class);
      target.childInfo = Utils.findRequiredViewAsType(source, 2131362433, "field 'childInfo'", RelativeLayout.class);
      target.mRearrangingGridLayout = Utils.findRequiredViewAsType(source, 2131365292, "field 'mRearrangingGridLayout'", RearrangingGridLayout.class);
      // From here on the views are click sources only; the fragment gets no field for them, so
      // these fields are the only handles unbind has to remove the listeners.
      View clickableView = Utils.findRequiredView(source, 2131363603, "method 'onClick'");
      this.view2131363603 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      this.viewIvBack = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131365815, "method 'onClick'");
      this.view2131365815 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131365816, "method 'onClick'");
      this.view2131365816 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362258, "method 'onClick'");
      this.view2131362258 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362303, "method 'onClick'");
      this.view2131362303 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362249, "method 'onClick'");
      this.view2131362249 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362247, "method 'onClick'");
      this.view2131362247 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362250, "method 'onClick'");
      this.view2131362250 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131365743, "method 'onClick'");
      this.view2131365743 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362219, "method 'onClick'");
      this.view2131362219 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362314, "method 'onClick'");
      this.view2131362314 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362218, "method 'onClick'");
      this.view2131362218 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362302, "method 'onClick'");
      this.view2131362302 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      clickableView = Utils.findRequiredView(source, 2131362271, "method 'onClick'");
      this.view2131362271 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      // This is the last click binding. Each binding needs a matching field and a matching pair of
      // lines in unbind, or the listener stays attached after unbind.
      clickableView = Utils.findRequiredView(source, 2131364846, "method 'onClick'");
      this.view2131364846 = clickableView;
      clickableView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
   }

   /**
    * Undoes the constructor: it clears every view field set on the fragment, detaches each
    * listener attached here and drops this object's own view references.
    */
   @Override
   public void unbind() {
      // target is copied to a local and the field is nulled first, so any later call sees null and
      // goes to the exception branch.
      SettingInfoFragment target = this.target;
      if(target != null) {
         this.target = null;
         // Only the fields the constructor assigned are cleared; the rest of the fragment's state
         // is left as it is.
         target.mVersion = null;
         target.mSetQrImg = null;
         target.mSetQrDYImg = null;
         target.mContentParent = null;
         target.tv_title = null;
         target.rv_left = null;
         target.rl_title = null;
         target.childInfo = null;
         target.mRearrangingGridLayout = null;
         // Each listener is detached before its reference is dropped, because afterwards the view
         // could no longer be reached from here, and a view that outlived the fragment would still
         // call its onClick.
         this.mVersionView.setOnClickListener(null);
         this.mVersionView = null;
         this.view2131363603.setOnClickListener(null);
         this.view2131363603 = null;
         this.viewIvBack.setOnClickListener(null);
         this.viewIvBack = null;
         this.view2131365815.setOnClickListener(null);
         this.view2131365815 = null;
         this.view2131365816.setOnClickListener(null);
         this.view2131365816 = null;
         this.view2131362258.setOnClickListener(null);
         this.view2131362258 = null;
         this.view2131362303.setOnClickListener(null);
         this.view2131362303 = null;
         this.view2131362249.setOnClickListener(null);
         this.view2131362249 = null;
         this.view2131362247.setOnClickListener(null);
         this.view2131362247 = null;
         this.view2131362250.setOnClickListener(null);
         this.view2131362250 = null;
         this.view2131365743.setOnClickListener(null);
         this.view2131365743 = null;
         this.view2131362219.setOnClickListener(null);
         this.view2131362219 = null;
         this.view2131362314.setOnClickListener(null);
         this.view2131362314 = null;
         this.view2131362218.setOnClickListener(null);
         this.view2131362218 = null;
         this.view2131362302.setOnClickListener(null);
         this.view2131362302 = null;
         this.view2131362271.setOnClickListener(null);
         this.view2131362271 = null;
         this.view2131364846.setOnClickListener(null);
         this.view2131364846 = null;
      } else {
         // Reached when unbind runs again after the first call has already nulled target.
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
