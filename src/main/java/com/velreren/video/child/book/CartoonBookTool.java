/*
 * Starts the book screens: the book home, the detail outline for a given event, and the reading
 * screen. Each intent carries FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-Activity context.
 */
package com.velreren.video.child.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.video.child.book.pageflip.BookReadingActivity;
import com.velreren.video.child.book.view.BookActivity;
import com.velreren.video.child.book.view.BookOutlineActivity;

import org.velreren.basecore.card.model.unit.EVENT;

public class CartoonBookTool {
    public static void startBook(Context context){
        Intent intent = new Intent(context,BookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The event is nested as "event" inside a Bundle stored under "detail"; the receiving screen
     * must unwrap both keys.
     */
    public static void startDetailBook(Context context,EVENT event){
        Intent intent = new Intent(context,BookOutlineActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("event", event);
        intent.putExtra("detail", bundle1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void startReadBook(Context context){
        Intent intent = new Intent(context,BookReadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
