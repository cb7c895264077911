package com.velreren.video.child.book.model;

import com.google.gson.reflect.TypeToken;
import com.velreren.video.child.book.entity.BookDetail;

/**
 * The Gson type BookDetailResponse reads the pbDetail object as.
 */
class BookDetailTypeToken extends TypeToken<BookDetail> {
}
