package org.velreren.android.corejar.pay.controller;

import android.net.Uri;

import com.iqiyi.pay.router.QYPayJumpConstants;

/**
 * The Qidou pay page's address (the reader's chapter purchase): the page reads the product id
 * ("productid"); the other values go under the callers' argument names, which no page reads.
 */
public final class PayUriBuilder {

    private PayUriBuilder() {
    }

    public static Uri build(String chapterId, String bookId, int productId, int price, String errorCode,
            String pageFrom, String fromSource, String fromEvent, String fromExt) {
        return Uri.parse(QYPayJumpConstants.ROUTER_URI_COMMON_PAY).buildUpon()
                .appendQueryParameter("productid", String.valueOf(productId))
                .appendQueryParameter("chapterid", orEmpty(chapterId))
                .appendQueryParameter("bookid", orEmpty(bookId))
                .appendQueryParameter("price", String.valueOf(price))
                .appendQueryParameter("errorCode", orEmpty(errorCode))
                .appendQueryParameter("pageFrom", orEmpty(pageFrom))
                .appendQueryParameter("from_source", orEmpty(fromSource))
                .appendQueryParameter("from_event", orEmpty(fromEvent))
                .appendQueryParameter("from_ext", orEmpty(fromExt))
                .build();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
