/*
 * Builds the intents that open the book module's screens and starts them from the given context.
 * Each method packs its arguments under the extra keys the target screen reads, either nested in a
 * Bundle under one key or, for the recording preview, spread at the top level. The flags differ
 * per screen: some always add NEW_TASK so a non-Activity context can start them, one adds it only
 * when needed, and several add none.
 */
package com.velreren.video.child.book.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.video.child.book.audiougc.BookRecordingActivity;
import com.velreren.video.child.book.audiougc.BookRecordingPreviewActivity;
import com.velreren.video.child.book.view.BookActivity;
import com.velreren.video.child.book.view.BookAudioManageActivity;
import com.velreren.video.child.book.view.BookAudioPublishActivity;
import com.velreren.video.child.book.view.BookMyActivity;
import com.velreren.video.child.book.view.BookOutlineActivity;

import org.teldetix.video.cartoon.score.AcgDialogActivity;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * the activity starting tool of book module
 *
 */
public class ViewSkipTool {

    /**
     * The caller's bundle is nested under "detail", and NEW_TASK is always added so an application
     * or service context works too.
     */
    public static void startDetailActivity(Context context, Bundle bundle) {
        Intent baderIntent = new Intent(context, BookOutlineActivity.class);
        baderIntent.putExtra("detail", bundle);
        baderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(baderIntent);
    }

    /**
     * Wraps the numeric id as a string entity_id inside an EVENT stored under "event", nested in
     * the same "detail" bundle layout that startDetailActivity passes on.
     */
    public static void startSingleDetailActivity(Context context, long entityId) {
        EVENT mMessageEvent = new EVENT();
        EVENT.Data mData = new EVENT.Data();
        mData.entity_id = String.valueOf(entityId);
        mMessageEvent.data = mData;
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", mMessageEvent);
        Intent baderIntent = new Intent(context, BookOutlineActivity.class);
        baderIntent.putExtra("detail", bundle);
        // SINGLE_TOP with CLEAR_TOP reuses an outline screen already in the stack, dropping the
        // screens above it instead of stacking a second copy.
        baderIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        baderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android needs NEW_TASK when starting an activity from a non-Activity context, so it is
        // added only in that case.
        if(!(context instanceof Activity)) {
            baderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(baderIntent);
    }

    /**
     * Builds the same EVENT shape as startSingleDetailActivity, adds a fixed myType of 18, and
     * sends type as its own extra beside the "data" bundle.
     */
    public static void startBookLv2View(Context context, String entity_id, int type) {
        final EVENT mMessageEvent = new EVENT();
        EVENT.Data mData = new EVENT.Data();
        mData.entity_id = entity_id;
        mMessageEvent.data = mData;
        Bundle bundle = new Bundle();
        bundle.putInt("myType", 18);
        bundle.putSerializable("event", mMessageEvent);
        Intent in = new Intent(context, BookMyActivity.class);
        in.putExtra("type", type);
        in.putExtra("data", bundle);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    /**
     * Same target and flags as the other overload, but the caller supplies the whole "data"
     * bundle.
     */
    public static void startBookLv2View(Context context, Bundle bundle, int type) {
        Intent in = new Intent(context, BookMyActivity.class);
        in.putExtra("type", type);
        in.putExtra("data", bundle);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    /**
     * CLEAR_TOP brings an existing BookActivity forward and finishes the screens above it;
     * NEW_TASK lets any context call this.
     */
    public static void startBookActivity(Context context) {
        Intent in = new Intent(context, BookActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(in);
    }

    /**
     * No NEW_TASK flag is added here, so callers pass an Activity context.
     */
    public static void startAcgDialogActivity(Context context, int score, boolean isForceLogin, int show_type) {
        Intent openIntent = new Intent(context, AcgDialogActivity.class);
        openIntent.putExtra("score", score);
        openIntent.putExtra("isForceLogin", isForceLogin);
        openIntent.putExtra("showType", show_type);
        context.startActivity(openIntent);
    }

    /**
     * The bundle goes under "publish"; with no NEW_TASK flag, an Activity context is needed.
     */
    public static void startAudioPublishActivity(Context context, Bundle data) {
        Intent in = new Intent(context, BookAudioPublishActivity.class);
        in.putExtra("publish", data);
        context.startActivity(in);
    }

    /**
     * Only the int order is passed; NEW_TASK is always added.
     */
    public static void startAudioManageActivity(Context context, int order) {
        Intent in = new Intent(context, BookAudioManageActivity.class);
        in.putExtra("order", order);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    public static void startRecordActivity(Context context, Bundle data) {
        Intent in = new Intent(context, BookRecordingActivity.class);
        in.putExtra("record", data);
        context.startActivity(in);
    }

    /**
     * putExtras copies the bundle's entries to the intent's top level instead of nesting them
     * under a key, so the preview reads each value by its own key.
     */
    public static void startRecordPreviewActivity(Context context, Bundle data) {
        Intent in = new Intent(context, BookRecordingPreviewActivity.class);
        in.putExtras(data);
        context.startActivity(in);
    }

}
