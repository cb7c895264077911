/*
 * Enumerates core library kinds: basic so, basic model and OCR model.
 */
package com.iqiyi.muses.corefile;

public enum LibType {
    /**
     * so
     */
    BASIC_SO,

    BASIC_MODEL,

    /**
     * ocr模型
     */
    OCR_MODEL
}
