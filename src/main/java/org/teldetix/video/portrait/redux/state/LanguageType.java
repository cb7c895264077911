/*
 * Three language categories: Chinese, English, and all others grouped as OTHER.
 */
package org.teldetix.video.portrait.redux.state;

public enum LanguageType {
    CHINESE,
    ENGLISH,
    OTHER
}
